/*
 * Shows the weekly task list as a lazily loaded page. loadData fetches the list with request type
 * 2, and WeeklyTaskCallback fills taskList, which TaskAdapter reads directly. For each row,
 * TaskViewHolder draws the rewards and then, by task status, a claim button (0), a progress bar
 * (1) or a done icon (2). A claim goes through WeeklyTaskClickListener and TaskReceiveCallback.
 * moveTaskToEnd then collapses the row, and TaskItemAnimationListener moves the task to the end of
 * the list. These classes share the animating flag and the onInvisible click gate to drop clicks
 * during an animation or in quick succession.
 */
package com.tallatix.android.view.account.task;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.SchedulerProvider;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.network.api.TaskApi;
import com.tallatix.android.view.customControls.ProgressButton;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;

public class WeeklyTaskFragment extends LazyLoadFragment {
    /**
     * Shared with the callbacks and listeners in this package, which clear, fill and reorder it.
     * It is created in initViews, so it is null before that call.
     */
    ArrayList<TaskData.Task> taskList;

    TaskAdapter adapter;
    /**
     * True from the start of a row animation until loadData resets it. While it is true, claim
     * clicks are ignored.
     */
    boolean animating = false;

    /**
     * Retry view shown when loading fails. Its click listener reloads only if a network connection
     * is present.
     */
    View failView;

    /**
     * Loading indicator, shown by loadData and hidden when the request completes.
     * TaskItemAnimationListener also uses it to post a delayed task.
     */
    View loadingView;

    @Override
    public CharSequence getTitle() {
        return "每周任务";
    }

    @Override
    public View createView() {
        // The layout is inflated without a parent, and the fail and loading views are looked up
        // inside it.
        this.rootView = View.inflate(this.activity, R.layout.task_growth_listview, null);
        this.failView = this.rootView.findViewById(R.id.td_loading_fail_ll);
        this.loadingView = this.rootView.findViewById(R.id.td_loading_ll);
        this.failView.setOnClickListener(new NetworkRetryClickListener(this));
        return this.rootView;
    }

    @Override
    public void initViews() {
        ListView listView = (ListView) rootView.findViewById(R.id.growth_listview);
        // Each call makes a new empty list. The adapter reads the field through
        // WeeklyTaskFragment.this, so it always sees the current list.
        taskList = new ArrayList<>();
        this.viewCreated = true;
        this.tryLoadData(false);
        // An existing adapter is reattached and redrawn. A new one is created only when none
        // exists yet.
        if (adapter == null) {
            this.adapter = new TaskAdapter();
            listView.setAdapter(this.adapter);
            return;
        }
        listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void loadData() {
        // Resetting the animation flag lets claim clicks work again after a reload. The retry view
        // is then swapped for the loading view.
        animating = false;
        failView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // The 2 passed here is the same value getRequestType returns.
        ApiClient.getInstance().create(TaskApi.class).fetchTaskList(SchedulerProvider.getInstance().getCurrent(), 2)
                .compose(RequestScheduler.applySchedulers()).subscribe(new WeeklyTaskCallback(this, this.activity));
    }

    public int getRequestType() {
        return 2;
    }

    public int getNoneType() {
        return -1;
    }

    public int onVisible() {
        return 0;
    }

    /**
     * Time in milliseconds of the last click that onInvisible let through.
     */
    private long lastClickTime;

    // Returns true when called again within 500 ms of the last accepted call, so repeated clicks are dropped
    public synchronized boolean onInvisible() {

        long lastTime = System.currentTimeMillis();
        // Example: with lastClickTime at 1000, a call at 1300 is intercepted and leaves the mark
        // at 1000. A call at 1600 then passes and becomes the new mark.
        boolean needIntercept = (lastTime - lastClickTime) < 500;

        if (!needIntercept) {
            lastClickTime = lastTime;
        }

        return needIntercept;
    }


    /**
     * Adapter over the fragment's current taskList, using each row's position as its item id.
     */
    public class TaskAdapter extends BaseAdapter {

        final WeeklyTaskFragment fragment = WeeklyTaskFragment.this;

        public TaskAdapter() {
        }

        @Override
        public int getCount() {
            return WeeklyTaskFragment.this.taskList.size();
        }

        @Override
        public Object getItem(int i) {
            return WeeklyTaskFragment.this.taskList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // needsRebuild marks a row view that ran the collapse animation. Such a view is not
            // reused; a new row is inflated with its own holder.
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.item_weekly_task, null);
                view.setTag(new TaskViewHolder(view));
            } else {
                TaskViewHolder holder = (TaskViewHolder) view.getTag();
                if (holder.needsRebuild) {
                    view = View.inflate(viewGroup.getContext(), R.layout.item_weekly_task, null);
                    view.setTag(new TaskViewHolder(view));
                }
            }
            TaskViewHolder vo = (TaskViewHolder) view.getTag();
            final TaskData.Task task = taskList.get(i);
            // A null entry is returned unbound and without a click listener.
            if (task == null) {
                view.setOnClickListener(null);
                return view;
            }
            view.setOnClickListener(new WeeklyTaskOpenClickListener(this, task));

            // Two status-1 tasks are settled on the client before binding. Id 7 always becomes
            // claimable (status 0). Id 24 becomes claimable once this week's stored reading total
            // divided by 60 reaches 500. The change is written into the task object, so it lasts
            // after the row scrolls away.
            if (task.getTaskStatus() == 1) {
                // check task progress
                switch (task.getId()) {
                    case 7:
                        task.setTaskStatus(0);
                        break;
                    case 24:
                        int timeHasRead = 0;
                        // The total counts only if the stored week marker passes isSameWeek;
                        // otherwise it stays 0. Example: a stored total of 30000 gives 500 and
                        // makes the task claimable, while 29999 gives 499 and leaves it at status
                        // 1.
                        if (AppUtils2.isSameWeek(AppPreferences.getTaduTaskLong(AppPreferences.buildUserKey("totalTimeWeekNew"), 0))) {
                            timeHasRead = (int) (AppPreferences.getTaduTaskLong(AppPreferences.buildUserKey("totalForWeek"), 0) / 60);
                        }
                        if (timeHasRead >= 500) {
                            task.setTaskStatus(0);
                        }
                        break;
                }
            }
            vo.bind(task, i, view);
            return view;
        }
    }

    /**
     * Holds one row's views and binds a task to them. Its fragment reference lets the row's
     * listeners reach the fragment's state.
     */
    public class TaskViewHolder {
        final WeeklyTaskFragment fragment = WeeklyTaskFragment.this;

        TextView nameText;
        TextView subtitle;

        ImageView icon;
        /**
         * Set by TaskItemAnimationListener once this row has run the collapse animation. getView
         * then inflates a replacement instead of reusing the view.
         */
        public boolean needsRebuild = false;
        TextView goButton;
        ImageView tadouIcon;
        TextView tadouText;

        ImageView growthIcon;
        TextView growthText;

        ImageView scoreIcon;
        TextView scoreText;

        ProgressBar progressBar;

        View growthLine;
        View scoreLine;

        private ProgressButton progressButton;

        public TaskViewHolder(View view) {

            icon = (ImageView) view.findViewById(R.id.iv_task_get);
            subtitle = (TextView) view.findViewById(R.id.tv_task_vicetitle);
            nameText = (TextView) view.findViewById(R.id.tv_task_name);
            goButton = (TextView) view.findViewById(R.id.bt_task_go);
            tadouIcon = (ImageView) view.findViewById(R.id.task_imageview_tadou);
            tadouText = (TextView) view.findViewById(R.id.task_textview_tadou);
            growthIcon = (ImageView) view.findViewById(R.id.task_imageview_growth);
            growthText = (TextView) view.findViewById(R.id.task_textview_growth);
            scoreIcon = (ImageView) view.findViewById(R.id.task_imageview_score);
            scoreText = (TextView) view.findViewById(R.id.task_textview_score);
            progressBar = (ProgressBar) view.findViewById(R.id.task_progress);
            growthLine = view.findViewById(R.id.task_line_growth);
            scoreLine = view.findViewById(R.id.task_line_score);
            progressButton = (ProgressButton) view.findViewById(R.id.pbar_task);
        }

        /**
         * Each reward above zero is shown as "x" plus its count, with an icon. Finished tasks
         * (status 2) use the other icon set. The growth separator shows only when the tadou reward
         * is shown too. Binding ends by setting up the action area through setupAction.
         */
        public void bind(final TaskData.Task task, int position, View itemView) {
            nameText.setText(task.getTaskName());
            subtitle.setText(task.getViceTitle());
            if (task.getTadou() > 0) {
                tadouText.setVisibility(View.VISIBLE);
                tadouText.setText("x" + task.getTadou());
                tadouIcon.setVisibility(View.VISIBLE);
                if (task.getTaskStatus() == 2) {
                    tadouIcon.setImageResource(R.drawable.task_tadou);
                } else {
                    tadouIcon.setImageResource(R.drawable.task_tadou_get);
                }
            } else {
                tadouText.setVisibility(View.GONE);
                tadouIcon.setVisibility(View.GONE);
            }
            if (task.getScore() > 0) {
                scoreText.setVisibility(View.GONE);//GONE
                scoreText.setText("x" + task.getScore());
                scoreIcon.setVisibility(View.GONE);
                if (task.getTadou() > 0 || task.getGrowth() > 0) {
                    scoreLine.setVisibility(View.GONE);
                } else {
                    scoreLine.setVisibility(View.GONE);
                }
                if (task.getTaskStatus() == 2) {
                    scoreIcon.setImageResource(R.drawable.task_score);
                } else {
                    scoreIcon.setImageResource(R.drawable.task_score_get);
                }
            } else {
                scoreText.setVisibility(View.GONE);
                scoreIcon.setVisibility(View.GONE);
                scoreLine.setVisibility(View.GONE);
            }
            if (task.getGrowth() > 0) {
                growthText.setVisibility(View.VISIBLE);
                growthText.setText("x" + task.getGrowth());
                growthIcon.setVisibility(View.VISIBLE);
                if (task.getTadou() > 0) {
                    growthLine.setVisibility(View.VISIBLE);
                } else {
                    growthLine.setVisibility(View.GONE);
                }
                if (task.getTaskStatus() == 2) {
                    growthIcon.setImageResource(R.drawable.task_growth);
                } else {
                    growthIcon.setImageResource(R.drawable.task_growth_get);
                }
            } else {
                growthText.setVisibility(View.GONE);
                growthIcon.setVisibility(View.GONE);
                growthLine.setVisibility(View.GONE);
            }
            setupAction(task, position, itemView);
        }

        /**
         * Finished rows get the first colour and all other rows the second, on all three reward
         * texts.
         */
        private void setTextColors(boolean finished) {

            int color = finished ? 0xff999999 : 0xff976111;
            tadouText.setTextColor(color);
            scoreText.setTextColor(color);
            growthText.setTextColor(color);
        }

        /**
         * The action area is first reset: button visible, done icon and progress button hidden. An
         * unknown status keeps that default with no listener. Only status 0 creates a click
         * listener, so a null itemView does no harm for any other status.
         */
        final void setupAction(final TaskData.Task task, final int pos, final View itemView) {

            View.OnClickListener listener = null;
            goButton.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            progressButton.setVisibility(View.GONE);
            switch (task.getTaskStatus()) {
                case 0:
                    goButton.setText("领取奖励");
                    setTextColors(false);
                    listener = new WeeklyTaskClickListener(this, task, pos, itemView);
                    break;
                case 1:
                    progressButton.setVisibility(View.VISIBLE);
                    goButton.setVisibility(View.INVISIBLE);
                    setTextColors(false);
                    if (task.getId() == 25) {
                        // The progress string is expected as "done/total". The part before the
                        // last "/" is parsed and scaled against 500, so "120/500" gives 100 * 120
                        // / 500 = 24.
                        progressButton.setProgressText("进度" + task.getFinishProgress());
                        String progress = task.getFinishProgress();
                        if (progress != null) {
                            int e = Integer.parseInt(progress.substring(0, progress.lastIndexOf("/")));
                            progressButton.setProgress(100 * e / 500);
                        } else {
                            progressButton.setProgress(0);
                        }
                    } else if (task.getId() == 26) {
                        progressButton.setProgressText("进度" + task.getFinishProgress());
                        String progress = task.getFinishProgress();
                        if (progress != null) {
                            // Same parsing, scaled against 1000, so "250/1000" gives 25.
                            int e = Integer.parseInt(progress.substring(0, progress.lastIndexOf("/")));
                            progressButton.setProgress(100 * e / 1000);
                        } else {
                            progressButton.setProgress(0);
                        }
                    } else if (task.getId() == 24) {
                        // Uses the same weekly reading total as getView. For example, 250 gives
                        // "进度250/500" and progress 50.
                        int timeHasRead = 0;
                        if (AppUtils2.isSameWeek(AppPreferences.getTaduTaskLong(AppPreferences.buildUserKey("totalTimeWeekNew"), 0))) {
                            timeHasRead = (int) (AppPreferences.getTaduTaskLong(AppPreferences.buildUserKey("totalForWeek"), 0) / 60);
                        }
                        progressButton.setProgressText("进度" + timeHasRead + "/500");
                        progressButton.setProgress(timeHasRead * 100 / 500);
                    }
                    break;
                case 2:

                    setTextColors(true);
                    goButton.setText("");
                    goButton.setVisibility(View.GONE);
                    icon.setVisibility(View.VISIBLE);
                    break;
            }
            // A claim in flight overrides the status layout: the button is hidden and the spinner
            // shown.
            if (task.getProgress()) {
                goButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            // Passing null when the status is not 0 removes any listener left by a task bound
            // earlier to this recycled row.
            goButton.setOnClickListener(listener);
        }
    }


    public void moveTaskToEnd(final int position, final View itemView) {
        // Only the collapse starts here. The task moves in taskList in TaskItemAnimationListener,
        // once the animation ends.
        animateCollapse(itemView, new TaskItemAnimationListener(this, position, itemView));
    }

    final boolean isFirstTaskPending() {
        // False for an empty list. Otherwise true only when the first task is claimable (status
        // 0).
        return this.taskList.size() > 0 && this.taskList.get(0).getTaskStatus() == 0;
    }


    private void animateCollapse(final View view, Animation.AnimationListener listener) {
        // The height is read before the animation starts and passed to CollapseAnimation as its
        // starting value.
        final int initialHeight = view.getMeasuredHeight();

        Animation anim = new CollapseAnimation(this, view, initialHeight);
        if (listener != null) {
            anim.setAnimationListener(listener);
        }

        // The 500 ms length equals the delay that TaskItemAnimationListener posts after the
        // animation ends.
        anim.setDuration(500);//500
        view.startAnimation(anim);
    }
}
