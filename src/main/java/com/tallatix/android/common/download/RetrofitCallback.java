/*
 * Base Retrofit callback that maps a RetrofitResult response to onSuccess or onError, then calls
 * over to close an optional progress dialog. HTTP 200 with result code 100 counts as success. Code
 * 152 refreshes user privileges and reports a session error, and code 148 starts a background
 * download and is still reported as an error. Any other code, a non-200 status or an exception
 * becomes an error passed to onError with the response.
 */
package com.tallatix.android.common.download;

import android.app.Dialog;

import com.google.gson.Gson;
import com.ErrorLogWriter;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.DataException;
import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.ProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetrofitCallback<T> implements Callback<RetrofitResult<T>> {

	/**
	 * Set by setDialog; over dismisses it and clears it once it is showing.
	 */
	public Dialog dialog;

	public abstract void onSuccess(RetrofitResult<T> arg0);
	public abstract void onError(Throwable e,Response<RetrofitResult<T>> response);
	
	public void over(Response<RetrofitResult<T>> response){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onResponse(Call<RetrofitResult<T>> call,
			Response<RetrofitResult<T>> response) {
		if(AppUtils2.isDebugLogEnabled())AppUtils2.log("tadu", new Gson().toJson(response.body()));
		Throwable e = null;
		try{
			switch (response.code()) {
			case 200:
				// A null body makes getCode throw, and the catch below turns that into an error.
				RetrofitResult<T> object = response.body();
				switch (object.getCode()) {
	
				case 100:
					onSuccess(object);
					break;
				// Code 152 calls onError directly with a null response and leaves e null, so it is
				// not reported a second time below.
				case 152:
					new UserActions().loadUserPrivilege(null, null);
					onError(new Throwable("没有用户或者session失效"), null);
					break;
				case 148:
					// The download is synchronous, so it runs on the app executor.
					ApplicationData.instance.getExecutor().execute(() -> loadTKP(object.getMessage()));
					// still reported as an error response
				default:
					ResponseInfo info = new ResponseInfo();
					info.setMessage(object.getMessage());
					info.setStatus(object.getCode());
					e = new ResponseException(info,object.getData());
				}
	
				break;
	
			default:
				e = new DataException(""+response.code());
			}
		}catch(Exception ex){
			e = ex;
		}

		if(e != null)onError(e,response);
		// Runs after onError, so the dialog is closed on both success and error paths.
		over(response);
	}

	/**
	 * Fetches the file at the given URL into TKP_DIR with resume enabled. A non-null, non-empty
	 * result is written out through ErrorLogWriter, and ApplicationData.sKey is then set to null
	 * if it holds any bytes.
	 */
	private void loadTKP(String message) {
        DownloadTask task = new DownloadTask();
        task.setUrl(message);
        task.setDir(AppConstants.TKP_DIR);
        task.setFileName("");
        task.setKeepInMemory(true);
        task.setResumable(true);
        byte[] tkp_data = DownloadManager.getInstance().fetch(task);
        if (tkp_data != null && tkp_data.length > 0) {
            ErrorLogWriter.write(AppConstants.TKP_DIR, "", tkp_data);
        }
        if (ApplicationData.sKey != null && ApplicationData.sKey.length > 0) {
            ApplicationData.sKey = null;
		}
	}

	@Override
	public void onFailure(Call<RetrofitResult<T>> call, Throwable e) {
		onError(e,null);
		over(null);
	}

	/**
	 * The dialog is only constructed here, not shown; cancelling it cancels call through
	 * DownloadCancelListener.
	 */
	public void setDialog(BaseActivity activity, Call<RetrofitResult<T>> call, String title, boolean isCancelable) {
		dialog = new ProgressDialog(activity,title , isCancelable, true);
		dialog.setOnCancelListener(new DownloadCancelListener(this, call));
	}

}
