package com.tallatix.android.common.download;

import android.app.Activity;

import com.tallatix.android.model.json.BaseBeen;

import f.b_2;
import f.d_2;
import f.w;

public abstract class BaseActivityRequest {

	protected Activity activity;
	protected final String localClassName;
	protected w parser;

	public BaseActivityRequest(Activity activity) {
		this(activity,null);
	}

	public BaseActivityRequest(Activity activity, BaseBeen params) {
		this.activity = activity;
		localClassName = this.activity.getLocalClassName();
		initParser(params);
	}

	protected void initParser(BaseBeen params) {
		parser = new RetrofitProvider().create(params);
	}

	protected void execute(b_2 call, d_2 callback) {
		call.a(callback);
		CallManager.getInstance().enqueue(call,localClassName);
	}

	public <T> T getService(Class<T> clzz) {
		return parser.a(clzz);
	}

}
