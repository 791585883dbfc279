/*
 * Shows the growth task list as a lazily loaded fragment tab: createView inflates the layout and
 * wires retry, initViews builds or reattaches the adapter, and loadData fetches tasks through
 * TaskDataSubscriber. TaskAdapter binds each Task through a TaskViewHolder, whose updateButton
 * picks the button text, style and click listener from the task status and id. Claimed tasks
 * collapse with an animation before removal. taskList, adapter and the status views are
 * package-visible state shared with the listener and subscriber classes, so initViews must run
 * before any load result arrives.
 */
package com.tallatix.android.view.account.task;

import android.database.DataSetObserver;
import android.text.TextUtils;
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
import com.tallatix.android.common.util.SchedulerProvider;
import com.tallatix.android.model.json.result.TaskData.Task;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.network.api.TaskApi;
import com.tallatix.android.view.customControls.TDButton;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;

public class TaskFragment extends LazyLoadFragment {
	/**
	 * Backing list for TaskAdapter; it is recreated on each initViews and refilled by
	 * TaskDataSubscriber.
	 */
	public ArrayList<Task> taskList;
	View loadFailView, loadingView, finishedView;
	ListView taskListView;
	/**
	 * Reset by loadData and checked by TaskRewardClickListener before it sends a reward request.
	 */
	boolean loading = false;
	private TaskDataObserver dataObserver;
	TaskAdapter adapter;
	/**
	 * Time of the last accepted click, in milliseconds, used by isRapidClick.
	 */
	private long lastClickTime;

	@Override
	public CharSequence getTitle() {
		return "成长任务";
	}

	@Override
	public View createView() {
		rootView = View.inflate(activity, R.layout.task_growth_listview, null);
		loadFailView = rootView.findViewById(R.id.td_loading_fail_ll);
		loadingView = rootView.findViewById(R.id.td_loading_ll);
		finishedView = rootView.findViewById(R.id.task_finished);
		// Tapping the failure view retries through NetworkRetryListener, which checks connectivity
		// first.
		loadFailView.setOnClickListener(new NetworkRetryListener(this));
		return rootView;
	}

	@Override
	public void initViews() {
		// taskList is replaced with a new empty list here, so an adapter kept from earlier shows
		// nothing until data reloads.
		taskListView = (ListView) rootView.findViewById(R.id.growth_listview);
		taskList = new ArrayList<Task>();
		dataObserver = new TaskDataObserver();
		viewCreated = true;
		// The adapter survives view recreation; the data observer is registered only when the
		// adapter is first made, so it is not added twice.
		if (adapter == null) {
			adapter = new TaskAdapter();
			taskListView.setAdapter(adapter);
			adapter.registerDataSetObserver(dataObserver);
		} else {
			taskListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		tryLoadData(false);
	}

	@Override
	public void loadData() {
		// Clears the loading flag and swaps the failure view for the loading view before the
		// request starts.
		loading = false;
		loadFailView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		// Requests the task list for the current username with a fixed second argument of 1, using
		// the shared schedulers; TaskDataSubscriber handles the result.
		ApiClient.getInstance()
				.create(TaskApi.class)
				.fetchTaskList(SchedulerProvider.getInstance().getUsername(), 1)
				.compose(RequestScheduler.applySchedulers())
				.subscribe(new TaskDataSubscriber(this, activity));
	}

	public int onVisible() {
		return 0;
	}

	public int onInvisible() {
		return -1;
	}

	public boolean needsLogin() {
		return false;
	}
	/**
	 * Collapses the row's view, and RemoveTaskListener receives the position and view when the
	 * animation ends.
	 */
	public void removeTaskAt(int position, View view) {
		startCollapseAnimation(view, new RemoveTaskListener(this, position, view));
	}

	/**
	 * True only when the first task has status 0, the state in which updateButton shows the
	 * claim-reward button; an empty list gives false.
	 */
	private boolean hasPendingFirstTask() {
		return taskList.size() > 0 && taskList.get(0).getTaskStatus() == 0;
	}

	private void startCollapseAnimation(View view, Animation.AnimationListener listener) {
		// The height is captured before the animation starts, so the collapse runs from the row's
		// full measured height.
		int origHeight = view.getMeasuredHeight();
		Animation an = new CollapseAnimation(this, view, origHeight);
		if (listener != null) {
			an.setAnimationListener(listener);
		}
		an.setDuration(500);
		view.startAnimation(an);
	}

	/**
	 * Rejects clicks within 500 ms of the last accepted one: accepted clicks at 1000 and then 1300
	 * make the second rapid. A rejected click does not move lastClickTime, so the window counts
	 * from the last accepted click.
	 */
	public synchronized boolean isRapidClick() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime < 500) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}

	private class TaskDataObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			super.onChanged();
			// Each adapter data change posts event 0 with whether a claimable task leads the list,
			// then shows the finished view when the list is empty.
			postEvent(0, hasPendingFirstTask());
			if (taskList.isEmpty()) {
				finishedView.setVisibility(View.VISIBLE);
			} else {
				finishedView.setVisibility(View.GONE);
			}
		}
	}


	public class TaskAdapter extends BaseAdapter {
		// Enclosing fragment, reached by the item click listener
		final TaskFragment fragment = TaskFragment.this;

		@Override
		public int getCount() {
			return taskList.size();
		}

		@Override
		public Object getItem(int position) {
			return taskList.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		/**
		 * Recycles convertView unless its holder is flagged needsRebind, in which case a fresh row
		 * is inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			TaskViewHolder holder;
			if (convertView == null) {
				view = View.inflate(parent.getContext(),
						R.layout.item_child_task, null);
				holder = new TaskViewHolder(view);
				view.setTag(holder);
			} else if (((TaskViewHolder) convertView.getTag()).needsRebind) {
				view = View.inflate(parent.getContext(),
						R.layout.item_child_task, null);
				holder = new TaskViewHolder(view);
				view.setTag(holder);
			} else {
				view = convertView;
			}
			holder = (TaskViewHolder) view.getTag();
			Task task = taskList.get(position);
			// A null task gets no click listener and no bind, so a recycled row keeps its previous
			// content.
			if (task == null) {
				view.setOnClickListener(null);
			} else {
				view.setOnClickListener(new TaskItemClickListener(this, task));
				// For task 50 in status 1, a stored per-user flag that reads true turns the status
				// to 0, so updateButton shows the claim button; any exception leaves the flag
				// false.
				if (task.getTaskStatus() == 1) {
					switch (task.getId()) {
						case 50:
							// A stored flag marks this task as ready to claim
							boolean isNewRead = false;
							try {
								isNewRead = AppPreferences.getTaduTaskBoolean(AppPreferences.buildUserKey("task_new_read "), false);
							} catch (Exception e) {
							}
							if (isNewRead) {
								task.setTaskStatus(0);
							}
							break;
					}
				}
				holder.bind(task, position, view);
			}
			return view;
		}
	}

	public class TaskViewHolder {
		// Enclosing fragment, reached by the button click listeners
		final TaskFragment fragment = TaskFragment.this;
		ImageView taskIcon, tadouIcon, growthIcon, scoreIcon;
		TextView nameView, viceTitleView, tadouText, growthText, scoreText;
		TDButton goButton;
		ProgressBar progressBar;
		/**
		 * When true, getView discards this holder's row and inflates a new one instead of reusing
		 * it.
		 */
		public boolean needsRebind = false;
		View growthLine,scoreLine;

		public TaskViewHolder(View root) {
			taskIcon = (ImageView) root.findViewById(R.id.iv_task_get);
			viceTitleView = (TextView) root.findViewById(R.id.tv_task_vicetitle);
			nameView = (TextView) root.findViewById(R.id.tv_task_name);
			goButton = (TDButton) root.findViewById(R.id.bt_task_go);
			tadouIcon = (ImageView) root.findViewById(R.id.task_imageview_tadou);
			tadouText = (TextView) root.findViewById(R.id.task_textview_tadou);
			growthIcon = (ImageView) root.findViewById(R.id.task_imageview_growth);
			growthText = (TextView) root.findViewById(R.id.task_textview_growth);
			scoreIcon = (ImageView) root.findViewById(R.id.task_imageview_score);
			scoreText = (TextView) root.findViewById(R.id.task_textview_score);
			progressBar = (ProgressBar) root.findViewById(R.id.task_progress);
			growthLine =  root.findViewById(R.id.task_line_growth);
			scoreLine= root.findViewById(R.id.task_line_score);
		}

		/**
		 * Each reward (tadou, score, growth) is shown only when its amount is above zero, and its
		 * icon uses the status-2 image variant only when the task has status 2.
		 */
		public void bind(Task task, int position, View view) {
			nameView.setText(task.getTaskName());
			viceTitleView.setText(task.getViceTitle());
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
				scoreText.setVisibility(View.GONE);
				scoreText.setText("x" + task.getScore());
				scoreIcon.setVisibility(View.GONE);
				if(task.getTadou()<=0 && task.getGrowth()<=0){
					scoreLine.setVisibility(View.GONE);
				}else {
					scoreLine.setVisibility(View.GONE);
				}
				if (task.getTaskStatus() == 2) {
					scoreIcon.setImageResource(R.drawable.task_score);
				} else {
					scoreIcon.setImageResource(R.drawable.task_score_get);
				}
			}else{
				scoreText.setVisibility(View.GONE);
				scoreIcon.setVisibility(View.GONE);
				scoreLine.setVisibility(View.GONE);
			}
			if (task.getGrowth() > 0) {
				growthText.setVisibility(View.VISIBLE);
				growthText.setText("x" + task.getGrowth());
				growthIcon.setVisibility(View.VISIBLE);
				// The growth separator shows only when the tadou reward is also visible beside it.
				if(task.getTadou()>0){
					growthLine.setVisibility(View.VISIBLE);
				}else{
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
			updateButton(task, position, view);
		}

		/**
		 * Status 0 shows the claim button, status 1 shows "go" or "pending" and status 2 hides the
		 * button and shows taskIcon. Any other status leaves the button visible with its earlier
		 * text and no listener.
		 */
		final void updateButton(final Task task, final int position,
				final View view) {
			View.OnClickListener listener = null;
			goButton.setVisibility(View.VISIBLE);
			taskIcon.setVisibility(View.GONE);
			switch (task.getTaskStatus()) {
				case 0:
					goButton.setText("领取奖励");
					goButton.changeStyleWithType(3);
					listener = new TaskRewardClickListener(this, task, position, view);
					break;
				case 1:
					if (!TextUtils.isEmpty(task.getUrl())) {
						goButton.setText("去完成");
						goButton.changeStyleWithType(1);
						listener = new TaskUrlClickListener(this, task);
					} else {
						goButton.setText("待完成");
						goButton.changeStyleWithType(1, true);
					}
					// These id checks run after the URL branch and replace its text, style and
					// listener; ids 16 and 17 switch only when the bookshelf has a first book.
					if(task.getId()==16||task.getId()==17){
						if (new BookShelfDao().queryFirstBook() != null) {
							goButton.setText("去完成");
							goButton.changeStyleWithType(1);
							listener = new ContinueReadingClickListener(this);
						}
					}else if(task.getId()==19){
						goButton.setText("去完成");
						goButton.changeStyleWithType(1);
						listener = new TaskClickListener(this);
					}else if(task.getId()==18){
						goButton.setText("去完成");
						goButton.changeStyleWithType(1);
						listener = new FeedbackClickListener(this);
					}else if(task.getId()==21||task.getId()==5){
						goButton.setText("去完成");
						goButton.changeStyleWithType(1);
						listener = new UserProfileClickListener(this);
					}else if(task.getId()==1){
						goButton.setText("去完成");
						goButton.changeStyleWithType(1);
						listener = new BindPhoneClickListener(this);
					}else if(task.getId()==50){
						goButton.setText("去完成");
						goButton.changeStyleWithType(1);
						listener = new TaskOpenClickListener(this,task);
					}
					break;
				case 2:
					goButton.setText("");
					goButton.setVisibility(View.GONE);
					taskIcon.setVisibility(View.VISIBLE);
					break;
			}
			// While a claim request runs, the button becomes INVISIBLE rather than GONE, so the
			// row keeps its layout while the spinner shows.
			if(task.getProgress()){
				goButton.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
			}else{
				progressBar.setVisibility(View.GONE);
			}
			// A null listener clears any listener left from an earlier bind on a recycled row.
			goButton.setOnClickListener(listener);
		}
	}
}
