/*
 * Sends a task id chosen by the caller and reads back Data with three int counts: tadou, score and
 * growth.
 */
package com.tallatix.android.model.json;

public class TaskGet extends BaseBeen {
	private String taskid;
	private Data data;

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public Data getData() {
		return data;
	}

	/**
	 * Each int stays 0 when never filled, as Java defaults int fields to zero.
	 */
	public static class Data {
		private int tadou;
		private int score;
		private int growth;

		public int getTadou() {
			return tadou;
		}

		public int getScore() {
			return score;
		}

		public int getGrowth() {
			return growth;
		}
	}
}
