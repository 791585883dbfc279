/*
 * Base for requests made on behalf of an activity. The constructor builds a Retrofit instance
 * through RetrofitProvider, and getService turns a service interface into an implementation.
 * execute both enqueues a call and records it with CallManager under the activity's local class
 * name.
 */
package com.tallatix.android.common.download;

import android.app.Activity;

import com.tallatix.android.model.json.BaseBeen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public abstract class BaseActivityRequest {

	protected Activity activity;
	protected final String localClassName;
	protected Retrofit parser;

	public BaseActivityRequest(Activity activity) {
		this(activity,null);
	}

	public BaseActivityRequest(Activity activity, BaseBeen params) {
		this.activity = activity;
		// Read before initParser runs, so a null activity fails here with a NullPointerException
		// before any parser is built.
		localClassName = this.activity.getLocalClassName();
		initParser(params);
	}

	protected void initParser(BaseBeen params) {
		parser = new RetrofitProvider().create(params);
	}

	protected void execute(Call call, Callback callback) {
		call.enqueue(callback);
		CallManager.getInstance().enqueue(call,localClassName);
	}

	public <T> T getService(Class<T> clzz) {
		return parser.create(clzz);
	}

}
