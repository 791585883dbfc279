/*
 * Holds three lists of Task entries; each entry carries reward amounts, progress text and a
 * status, and only the status and a local progress flag can change after the object is built.
 */
package com.tallatix.android.model.json.result;

import java.util.ArrayList;

public class TaskData {
	private ArrayList<Task> growthList;
	private ArrayList<Task> userDateTasksList;
	private ArrayList<Task> weekList;

	public ArrayList<Task> getGrowthList() {
		return growthList;
	}

	public ArrayList<Task> getUserDateTasksList() {
		return userDateTasksList;
	}

	public ArrayList<Task> getWeekList() {
		return weekList;
	}

	/**
	 * One task entry; apart from the progress flag, taskStatus is the only field with a setter.
	 */
	public static class Task {
		private int id;
		private String taskName;
		private String viceTitle;
		private int taskStatus;
		private int tadou;
		private int taquan;
		private int growth;
		private int score;
		private String url;
		private int responseDataType;
		private String finishProgress;
		private String finishCondition;
		private boolean monthCardTask;
		/**
		 * Marked transient, so the flag is not part of the object's serialized state; it starts
		 * false on each new instance and changes only through setProgress.
		 */
		private transient boolean progress;

		public int getId() {
			return id;
		}

		public String getTaskName() {
			return taskName;
		}

		public String getViceTitle() {
			return viceTitle;
		}

		public int getTaskStatus() {
			return taskStatus;
		}

		/**
		 * Lets callers overwrite the parsed status in place without rebuilding the entry.
		 */
		public void setTaskStatus(int taskStatus) {
			this.taskStatus = taskStatus;
		}

		public int getTadou() {
			return tadou;
		}

		public int getTaquan() {
			return taquan;
		}

		public int getGrowth() {
			return growth;
		}

		public int getScore() {
			return score;
		}

		public String getUrl() {
			return url;
		}

		public int getResponseDataType() {
			return responseDataType;
		}

		public String getFinishProgress() {
			return finishProgress;
		}

		public String getFinishCondition() {
			return finishCondition;
		}

		public boolean isMonthCardTask() {
			return monthCardTask;
		}
		
		/**
		 * Uses a get prefix rather than is, unlike isMonthCardTask, so bean-style lookups see it
		 * under a different name.
		 */
		public boolean getProgress() {
			return progress;
		}
		
		public void setProgress(boolean progress) {
			this.progress = progress;
		}
	}
}
