/*
 * Request holder with an activity type and a task id, both set by the caller and neither read back
 * here.
 */
package com.tallatix.android.model.json;

public class ShareFinish extends BaseBeen {
	private String activity_type;
	private int task_id;

	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}

	public void setTask_id(int task_id) {
		this.task_id = task_id;
	}
}
