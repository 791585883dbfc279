/*
 * Request holder whose one field is the task id set through setTask_id.
 */
package com.tallatix.android.model.json;

public class RankGrowthReward extends BaseBeen {
	private int task_id;

	public void setTask_id(int task_id) {
		this.task_id = task_id;
	}
}
