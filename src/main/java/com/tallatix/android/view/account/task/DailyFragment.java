/*
 * Lazily loaded fragment that fetches the user's daily task list and shows it in a ListView.
 * loadData requests the list via TaskApi, and DailyTaskSubscriber fills tasks and notifies
 * DailyAdapter. Before TaskViewHolder binds each row, getView promotes some status-1 tasks to
 * status 0 based on locally stored preferences. Tapping a status-0 button sends a claim request;
 * on success, CollapseAnimation shrinks the row and AnimationEndListener removes or moves the
 * task. The shared loading flag and the 500 ms isRapidClick window keep taps from overlapping with
 * animations or with each other.
 */
package com.tallatix.android.view.account.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.SchedulerProvider;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.network.api.TaskApi;
import com.tallatix.android.view.customControls.TDButton;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;

public class DailyFragment extends LazyLoadFragment {

    /**
     * Backing list shared with DailyAdapter, DailyTaskSubscriber and AnimationEndListener. It is
     * created in initViews, so it exists only after the view is set up.
     */
    ArrayList<TaskData.Task> tasks;
    /**
     * Kept across view recreation, so initViews can reattach the same adapter.
     */
    DailyAdapter adapter;
    /**
     * Set when a collapse animation starts; loadData clears it. While it is true, claim taps are
     * ignored.
     */
    boolean loading = false;
    /**
     * Time in ms of the last accepted tap. It is read and written only inside isRapidClick.
     */
    private long lastClickTime;
    /**
     * Shown by DailyTaskSubscriber on error and hidden at the start of each loadData.
     */
    View loadFailView;
    /**
     * Shown during a load and hidden when DailyTaskSubscriber completes. It is also the view whose
     * post queue AnimationEndListener uses.
     */
    View loadingView;

    @Override
    public CharSequence getTitle() {
        return "每日任务";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posts this event string on the default EventBus each time onCreate runs.
        org.greenrobot.eventbus.EventBus.getDefault().post("event_hide_task_new_icon");
    }

    @Override
    public View createView() {
        rootView = View.inflate(activity, R.layout.task_growth_listview, null);
        loadFailView = rootView.findViewById(R.id.td_loading_fail_ll);
        loadingView = rootView.findViewById(R.id.td_loading_ll);
        // Tapping the failure view retries through RetryClickListener, which checks connectivity
        // first.
        loadFailView.setOnClickListener(new RetryClickListener(this));
        return rootView;
    }

    @Override
    public void initViews() {
        ListView listView = (ListView) rootView.findViewById(R.id.growth_listview);
        // DailyAdapter reads the tasks field on every call, so both a new and a reused adapter see
        // this fresh empty list until data arrives.
        tasks = new ArrayList<>();
        viewCreated = true;
        tryLoadData(false);
        // A reused adapter is reattached to the new ListView and refreshed, so old rows are not
        // kept.
        if (adapter == null) {
            adapter = new DailyAdapter();
            listView.setAdapter(adapter);
        } else {
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadData() {
        // Clears loading so claim taps work again after a reload. Then only the loading view is
        // shown until DailyTaskSubscriber finishes.
        loading = false;
        loadFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        // Requests the task list for the current user id with a second argument of 0. The response
        // goes to DailyTaskSubscriber on the schedulers RequestScheduler applies.
        ApiClient.getInstance().create(TaskApi.class)
                .fetchTaskList(SchedulerProvider.getInstance().getUserId(), 0)
                .compose(RequestScheduler.applySchedulers())
                .subscribe(new DailyTaskSubscriber(this, activity));
    }

    /**
     * Fixed tab and type values; none of these accessors depends on fragment state.
     */
    public int getTabIndex() {
        return 0;
    }

    public int getRequestType() {
        return 0;
    }

    public int getNoneType() {
        return -1;
    }

    /**
     * Collapses the row's view. When the animation ends, the task at position is dropped if
     * removeOnly is true, or moved to the end of the list otherwise.
     */
    public void removeTaskAt(int position, View view, boolean removeOnly) {
        startCollapseAnimation(view, new AnimationEndListener(this, position, view, removeOnly));
    }

    /**
     * Returns true only when the list is non-empty and its first task has status 0. An empty list
     * returns false without reading index 0.
     */
    final boolean hasPendingFirstTask() {
        return tasks.size() > 0 && tasks.get(0).getTaskStatus() == 0;
    }

    private void startCollapseAnimation(View targetView, Animation.AnimationListener listener) {
        // The start height is the view's measured height, so a view that was never measured
        // collapses from 0.
        Animation toAnim = new CollapseAnimation(this, targetView, targetView.getMeasuredHeight());
        if (listener != null)
            toAnim.setAnimationListener(listener);
        // The collapse takes 500 ms, and AnimationEndListener then schedules its reset another 500
        // ms later.
        toAnim.setDuration(500);
        targetView.startAnimation(toAnim);
    }

    public int getSecondTabIndex() {
        return 1;
    }

    public int getNoTabIndex() {
        return -1;
    }

    /**
     * Synchronized so the check and the update of lastClickTime happen together. A tap within 500
     * ms of the last accepted one returns true and does not move the reference. With an accepted
     * tap at 1000, a tap at 1400 is rapid, while a tap at 1600 is accepted and becomes the new
     * reference.
     */
    public synchronized boolean isRapidClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    /**
     * Per-row holder stored as the row view's tag. AnimationEndListener sets needsRecreate after
     * the collapse has changed the row's height and visibility, so the adapter inflates a fresh
     * row instead of reusing that view.
     */
    public class TaskViewHolder {

        /**
         * Listeners reach the fragment, its activity and its flags through this reference.
         */
        final DailyFragment fragment = DailyFragment.this;
        public boolean needsRecreate = false;
        ImageView completeIcon;
        TextView viceTitle;
        TextView taskName;
        TDButton goButton;
        ImageView tadouIcon;
        TextView tadouText;
        ImageView taquanIcon;
        TextView taquanText;
        ImageView growthIcon;
        TextView growthText;
        ImageView scoreIcon;
        TextView scoreText;
        ProgressBar progressBar;
        View growthLine;
        View scoreLine;
        View taquanLine;

        /**
         * Looks up every child view once per inflated row. The score icon, text and line are
         * hidden here, and bind never touches them again.
         */
        public TaskViewHolder(View convertView) {
            completeIcon = (ImageView) convertView
                    .findViewById(R.id.iv_task_get);
            viceTitle = (TextView) convertView.findViewById(R.id.tv_task_vicetitle);
            taskName = (TextView) convertView
                    .findViewById(R.id.tv_task_name);
            goButton = (TDButton) convertView.findViewById(R.id.bt_task_go);
            tadouIcon = (ImageView) convertView.findViewById(R.id.task_imageview_tadou);
            tadouText = (TextView) convertView
                    .findViewById(R.id.task_textview_tadou);
            taquanIcon = (ImageView) convertView.findViewById(R.id.task_imageview_taquan);
            taquanText = (TextView) convertView
                    .findViewById(R.id.task_textview_taquan);
            growthIcon = (ImageView) convertView.findViewById(R.id.task_imageview_growth);
            growthText = (TextView) convertView
                    .findViewById(R.id.task_textview_growth);
            scoreIcon = (ImageView) convertView.findViewById(R.id.task_imageview_score);
            scoreText = (TextView) convertView
                    .findViewById(R.id.task_textview_score);
            scoreIcon.setVisibility(View.GONE);
            scoreText.setVisibility(View.GONE);
            progressBar = (ProgressBar) convertView.findViewById(R.id.task_progress);
            growthLine = convertView.findViewById(R.id.task_line_growth);
            scoreLine = convertView.findViewById(R.id.task_line_score);
            scoreLine.setVisibility(View.GONE);
            taquanLine = convertView.findViewById(R.id.task_line_taquan);
        }

        /**
         * Fills the name, subtitle and reward cells, then delegates the button to bindButton. Each
         * of tadou, taquan and growth is shown only when its amount is positive; taquan also
         * requires isMonthCardTask. Status 2 uses the plain icon, and any other status uses the
         * _get icon.
         */
        public void bind(final TaskData.Task task, final int position,
                         final View convertView) {
            taskName.setText(task.getTaskName());
            viceTitle.setText(task.getViceTitle());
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
            if (task.isMonthCardTask() && task.getTaquan() > 0) {
                taquanText.setVisibility(View.VISIBLE);
                taquanText.setText("x" + task.getTaquan());
                taquanIcon.setVisibility(View.VISIBLE);
                if (task.getTaskStatus() == 2) {
                    taquanIcon.setImageResource(R.drawable.task_taquan);
                } else {
                    taquanIcon.setImageResource(R.drawable.task_taquan_get);
                }
                // The divider before taquan, like the one before growth, is shown only when tadou
                // > 0, i.e. when a tadou cell precedes it.
                if (task.getTadou() > 0) {
                    taquanLine.setVisibility(View.VISIBLE);
                } else {
                    taquanLine.setVisibility(View.GONE);
                }
            } else {
                taquanText.setVisibility(View.GONE);
                taquanIcon.setVisibility(View.GONE);
                taquanLine.setVisibility(View.GONE);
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

            bindButton(task, position, convertView);
        }

        /**
         * Only the tadou and growth texts change colour: 0xff999999 when done, 0xff976111
         * otherwise. The taquan text keeps its layout colour.
         */
        private void setTextColors(boolean done) {
            int colorInt = done ? 0xff999999 : 0xff976111;

            tadouText.setTextColor(colorInt);
            growthText.setTextColor(colorInt);
        }

        /**
         * First resets the button to visible and hides the completion icon, then sets text, style
         * and listener by status. A status outside 0 to 2 keeps the previous text and leaves a
         * null listener.
         */
        final void bindButton(final TaskData.Task task, final int position, final View convertView) {
            View.OnClickListener clickListener = null;
            goButton.setVisibility(View.VISIBLE);
            completeIcon.setVisibility(View.GONE);
            switch (task.getTaskStatus()) {
                // The button sends the claim request through TaskButtonClickListener, with this
                // row's position and view.
                case 0://领取奖励
                    goButton.setText("领取奖励");
                    setTextColors(false);
                    goButton.changeStyleWithType(3);
                    clickListener = new TaskButtonClickListener(this, task, position, convertView);
                    break;
                // A non-empty URL gives an active button that opens it. Otherwise the button gets
                // the disabled style and no listener, unless task id 6 or 15 overrides this below.
                case 1://做任务
                    setTextColors(false);

                    if (!TextUtils.isEmpty(task.getUrl())) {
                        goButton.setText("去完成");
                        goButton.changeStyleWithType(1);
                        clickListener = new TaskOpenBrowserListener(this, task);
                    } else {
                        goButton.setText("待完成");
                        goButton.changeStyleWithType(1, true);
                    }
                    // Id 6 becomes active only when the bookshelf database returns a first book.
                    // LastReadClickListener queries that book again on tap.
                    if (task.getId() == 6) {
                        if (new BookShelfDao().queryFirstBook() != null) {
                            goButton.setText("去完成");
                            goButton.changeStyleWithType(1);
                            clickListener = new LastReadClickListener(this);
                        }
                    } else if (task.getId() == 15) {
                        goButton.setText("去完成");
                        goButton.changeStyleWithType(1);
                        clickListener = new CheckInClickListener(this);
                    }
                    break;
                // The button is hidden and the completion icon shown; no listener is attached.
                case 2://已完成领取
                    setTextColors(true);
                    goButton.setText("");
                    goButton.setVisibility(View.GONE);
                    completeIcon.setVisibility(View.VISIBLE);
                    break;
            }
            // The progress flag lives on the task, so a recycled row that is rebound mid-request
            // still hides the button behind the progress bar.
            if (task.getProgress()) {
                goButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

            // A null listener also clears whatever listener the previous task left on this
            // recycled button.
            goButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Adapter over the fragment's tasks. Item ids are positions, so they shift when
     * AnimationEndListener moves or removes a task.
     */
    public class DailyAdapter extends BaseAdapter {

        final DailyFragment fragment = DailyFragment.this;

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            TaskViewHolder viewHolder;
            // A convertView is reused through its tag, unless AnimationEndListener flagged it. A
            // flagged row is replaced by a newly inflated one so the collapsed height and GONE
            // state do not show again.
            if (convertView == null) {
                view = View.inflate(parent.getContext(), R.layout.item_child_task, null);
                viewHolder = new TaskViewHolder(view);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (TaskViewHolder) convertView.getTag();
                if (viewHolder.needsRecreate) {
                    view = LayoutInflater
                            .from(activity)
                            .inflate(
                                    R.layout.item_child_task,
                                    null);
                    viewHolder = new TaskViewHolder(view);
                    view.setTag(viewHolder);
                }
            }
            final TaskData.Task task = tasks.get(position);
            // A null entry is returned without binding and without a click listener.
            if (task == null) {
                view.setOnClickListener(null);
                return view;
            }

            // Each call attaches a new TaskClickListener for the whole row.
            view.setOnClickListener(new TaskClickListener(this, task));

            // Only status-1 tasks are checked. The listed ids are promoted to status 0 on the task
            // object itself, so the change persists and the claim button appears in this and later
            // binds. Other ids keep their server status.
            if (task.getTaskStatus() == 1) {
                switch (task.getId()) {
                    // Id 7 is promoted without any stored check.
                    case 7:
                        task.setTaskStatus(0);
                        break;
                    case 1800:
                        // The stored total counts only when its stored date equals today's compact
                        // date. It is divided by 60 with integer division, so a stored 1799 gives
                        // 29 and stays at status 1, while 1800 gives 30 and is promoted.
                        int timeForCurrentDate = 0;
                        String time = AppUtils2.getTodayDateCompact();
                        if (time
                                .equals(AppPreferences
                                        .getTaduTaskString(
                                                AppPreferences
                                                        .buildUserKey("totalTimeDate"),
                                                ""))) {
                            timeForCurrentDate = (int) (AppPreferences
                                    .getTaduTaskLong(
                                            AppPreferences
                                                    .buildUserKey("totalForDate"),
                                            0l) / 60);
                        }

                        if (timeForCurrentDate >= 30)
                            task.setTaskStatus(0);
                        break;
                    case 8:
                        // Ids 8, 27, 28 and 23 each compare a per-user stored date string with
                        // today's. An exception while reading leaves the flag false, so the task
                        // stays at status 1.
                        boolean hasShare = false;
                        try {
                            hasShare = AppPreferences.getTaduTaskString(
                                    AppPreferences
                                            .buildUserKey("shareFinish"),
                                    "").equals(AppUtils2.getTodayDateCompact());
                        } catch (Exception ignored) {

                        }
                        if (hasShare)
                            task.setTaskStatus(0);
                        break;
                    case 27:
                        boolean taskOpenBook = false;
                        try {
                            taskOpenBook = AppPreferences.getTaduTaskString(
                                    AppPreferences
                                            .buildUserKey(AppPreferences.taskOpenBookBarKey),
                                    "").equals(AppUtils2.getTodayDateCompact());
                        } catch (Exception ignored) {
                        }
                        if (taskOpenBook)
                            task.setTaskStatus(0);
                        break;
                    case 28:
                        boolean hasShare2 = false;
                        try {
                            hasShare2 = AppPreferences.getTaduTaskString(
                                    AppPreferences
                                            .buildUserKey("shareFinishBookBar"),
                                    "").equals(AppUtils2.getTodayDateCompact());
                        } catch (Exception ignored) {

                        }
                        if (hasShare2)
                            task.setTaskStatus(0);

                        break;
                    case 23:
                        boolean taskOpenBookStore = false;
                        try {
                            taskOpenBookStore = AppPreferences.getTaduTaskString(
                                    AppPreferences
                                            .buildUserKey("task_open_bookstore "),
                                    "").equals(AppUtils2.getTodayDateCompact());
                        } catch (Exception ignored) {

                        }
                        if (taskOpenBookStore)
                            task.setTaskStatus(0);
                        break;
                    default:
                        break;
                }
            }

            viewHolder.bind(task, position, view);
            return view;
        }

    }
}
