/*
 * Shared base screen for the app's activities. onCreate hides the title bar, restarts the app if
 * storage or phone-state permission is missing, colours the status bar and registers the screen in
 * ActivityStack. It then looks up a CallBackInterface from the "callbackkey" extra and turns on
 * swipe-back. Retrofit calls and Rx disposables registered through addCall and addDisposable are
 * cancelled in onDestroy, which also sends the callback a null and drops its entry. startActivity
 * can throttle launches that come less than a second apart. setContentView wraps each layout with
 * a day/night view, and toggleDayNight and updateDayNight then drive that view.
 */
package com.tallatix.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import io.reactivex.Scheduler;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.CallManager;
import com.tallatix.android.common.events.ActivityStack;
import com.tallatix.android.common.util.ActivityStyleHelper;
import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.swipeback.app.SwipeBackActivity;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.network.RequestManager;
import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.android.view.account.NewUserPrivilegeResultActivity;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.customControls.daynight.DayNightNormalView;
import com.tallatix.android.view.customControls.daynight.DayNightView;
import com.tallatix.mitaoread.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

/**
 * 基础的activity
 */
public class BaseActivity extends SwipeBackActivity implements View.OnClickListener{
	/**
	 * Read from the "callbackkey" extra in onCreate, and stays 0 when the extra is absent.
	 * onDestroy uses it to remove the entry from ApplicationData callbacks.
	 */
	protected long mCallbackKey = 0;
	/**
	 * 回调函数存储
	 */
	protected CallBackInterface callback;
	/**
	 * 默认去掉标题栏
	 */
	private final boolean ENABLE_START_MULTI_DEFAULT = true;
	protected static final int VISIBLE = View.VISIBLE;
	protected static final int INVISIBLE = View.INVISIBLE;
	/**
	 * Only read in onCreate, so a subclass must call setDisableChangeStatusColor before
	 * super.onCreate for it to have any effect.
	 */
	private boolean disableChangeStatusColor;
	// 该页面上的异步请求
	private ArrayList<retrofit2.Call<?>> calls = new ArrayList<retrofit2.Call<?>>();
	private long lastClickTime = 0;
	protected static final int GONE = View.GONE;

	/**
	 * Debounce window in milliseconds for onClickNoCombo, compared against lastClickTime in
	 * onClick.
	 */
	private static final long MIN_COMBO_STAMP = 300;

	/**
	 * 上次打开页面的时间，防止按钮连续按下造成页面多层重叠覆盖
	 */
	private long latestClickTimestamp;

	/**
	 * 是否检查TDMain是否已销毁，默认检查
	 */
	public boolean isCheckTDMainValid = true;

	/**
	 * 是否允许1秒内打开多个连续页面
	 */
	private boolean enableStartMultiPageWithShortTime = true;
	/**
	 * 是否使用默认的页面切换动画效果
	 */
	private boolean isUseDefaultTransition = true;

	/**
	 * 是否添加日夜间模式视图
	 */
	private boolean hasDayNightView = true;

	/**
	 * 用户行为，来自启动Intent
	 */
	public String mUserBehavior ="";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (ENABLE_START_MULTI_DEFAULT) {
			// Window features must be requested before super.onCreate and before any content view
			// is set, otherwise the request is rejected.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);
		// If a permission is missing this finishes and restarts the app, but onCreate still runs
		// to the end.
		checkPermission();
		changeStatusBarColor();
		ActivityStack.getInstance().pushActivity(this);
		if (getIntent() != null) {
			mCallbackKey = getIntent().getLongExtra("callbackkey", 0);
			// Only positive keys are looked up, so the -1 passed by the openPopBrowser overloads
			// leads to a null callback.
			if (mCallbackKey > 0) {
				callback = ApplicationData.instance.callbacks.get(mCallbackKey);
			} else {
				callback = null;
			}
		}

		PushAgent.getInstance(getApplicationContext()).onAppStart();

		// This may start TDMainActivity and finish the current screen while onCreate keeps
		// running.
		isTdMainDestroy();

		if (getIntent() != null) {
			// Yields null, not the initial empty string, when the intent has no such extra.
			mUserBehavior = getIntent().getStringExtra("activity_behavior");
		}

		// 启用滑动返回
		initSwipeBack();

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}

	// 检查权限
	private void checkPermission() {
		// LoadingActivity is exempt. Both permissions must be held, or the screen is finished and
		// the app restarted.
		if (!(this instanceof LoadingActivity) && !permissions.dispatcher.PermissionUtils.hasSelfPermissions((Context) this,
				new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"})) {
			finish();
			AppUtils.restartApp();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (callback != null) {
			// A null argument tells the caller that this screen is going away. CommentActivity
			// clears this field so that the notice is not sent from here.
			callback.callBack(null);
		}
		// addCall drops cancelled entries. This loop cancels every entry not yet cancelled,
		// including calls already started.
		for (retrofit2.Call<?> call : calls) {
			if (!call.isCanceled()) {
				call.cancel();
			}
		}
		calls.clear();
		// Rx disposables registered through addDisposable are passed to RequestManager under this
		// same activity.
		RequestManager.cancelAll(this);
		// Removes the stored callback even when this screen never used it. When the key is 0, key
		// 0 is removed.
		ApplicationData.instance.callbacks.remove(mCallbackKey);
		ActivityStack.getInstance().finishActivity(this);
		UMShareAPI.get(BaseActivity.this).release();
		super.onDestroy();
		if (iDayNight != null) {
			// Guarded because iDayNight is only created when setContentView wrapped the layout.
			iDayNight.release();
		}
		// Calls are tagged by local class name, so this cancels by class rather than by instance.
		CallManager.getInstance().cancelByTag(getLocalClassName());
	}

	@Override
	public void startActivity(Intent intent) {

		// 此处处理多页面同时打开的bug问题。
		long currentTimeStamp = System.currentTimeMillis();
		// Example: last launch at 5000 ms, now 5600 ms. The gap of 600 is not over 1000, so the
		// launch depends on enableStartMultiPageWithShortTime. A skipped launch does not update
		// the timestamp.
		boolean canCreateNew = (currentTimeStamp - latestClickTimestamp > 1000L) ? true : enableStartMultiPageWithShortTime;
		if (canCreateNew) {
			latestClickTimestamp = currentTimeStamp;
			super.startActivity(intent);
			if (!(this instanceof CheckInActivity) && !(this instanceof NewUserPrivilegeResultActivity)) {
				// CheckInActivity and NewUserPrivilegeResultActivity keep the system's default
				// transition.
				overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
			}
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Unlike startActivity, this path has no time throttle and always applies the custom
		// transition.
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
	}

	@Override
	public void finish() {
		super.finish();
		// When turned off through setUseDefaultTransition, the system's default exit animation is
		// used.
		if (isUseDefaultTransition) {
			overridePendingTransition(R.anim.slide_out_left, R.anim.anim_popup_down_exit);
		}

	}

	/**
	 * 返回按钮的处理函数
	 *
	 * @param v
	 */
	public void onClickBack(View v) {
		onBackPressed();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Forwards results to the share API so that share flows can complete. Any exception it
			// throws is printed and ignored.
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancelled entries are pruned before each add. Started calls are kept so that onDestroy can
	 * cancel them.
	 */
	public void addCall(retrofit2.Call<?> call) {
		// Cancelled calls are collected first and removed afterwards, because removing them while
		// iterating over the list would throw ConcurrentModificationException.
		ArrayList<retrofit2.Call<?>> listToRemove = new ArrayList<retrofit2.Call<?>>();
		for (retrofit2.Call<?> item : this.calls) {
			if (item.isCanceled()) {
				listToRemove.add(item);
			}
		}
		if (listToRemove.size() > 0) {
			this.calls.removeAll(listToRemove);
		}

		this.calls.add(call);
	}

	public void addDisposable(io.reactivex.disposables.Disposable disposable) {
		// Null or already disposed handles are not registered.
		if (disposable != null && !disposable.isDisposed()) {
			RequestManager.addRequest(this, disposable);
		}
	}

	public void addDisposable(io.reactivex.Observable observable) {
		addDisposable(observable, io.reactivex.schedulers.Schedulers.io());
	}
	public void addNewThreadDisposable(io.reactivex.Observable observable) {
		addDisposable(observable, io.reactivex.schedulers.Schedulers.newThread());
	}
	public void addDisposable(io.reactivex.Observable observable, Scheduler scheduler) {
		if (observable != null) {
			// Items are ignored and errors only printed. The returned disposable goes to
			// addDisposable so that onDestroy can cancel it. A null observable is silently
			// skipped.
			addDisposable(observable.subscribeOn(scheduler).subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(),
					new io.reactivex.functions.Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) {
							throwable.printStackTrace();
						}
					}));
		}
	}

	/**
	 * 从全屏主题进入时设置布局稳定标志
	 */
	@SuppressLint("NewApi")
	protected void setComeFromFullscreenTheme() {
		// Applies only on API 16 to 18.
		if (android.os.Build.VERSION.SDK_INT >= 16 && android.os.Build.VERSION.SDK_INT < 19) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
	}

	/**
	 * 打开弹出浏览器页面
	 *
	 * @param url
	 * @param type
	 * @param callbackKey 值大于0生效
	 * @param enableStartMultiPageWithShortTime  是否允许多页面同时打开
	 */
	public void openPopBrowser(String url, int type, long callbackKey, boolean enableStartMultiPageWithShortTime) {
		// Overrides the throttle flag for this single launch, then sets it back to true rather
		// than to its earlier value.
		this.enableStartMultiPageWithShortTime = enableStartMultiPageWithShortTime;
		Intent intent = new Intent(this, PopBrowserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("tilte", "");
		bundle.putInt("browser_type", type);
		// Keys of 0 or below are left out, so the opened screen sees 0 and gets no callback.
		if (callbackKey > 0) {
			bundle.putLong("callbackkey", callbackKey);
		}
		intent.putExtras(bundle);
		startActivity(intent);
		this.enableStartMultiPageWithShortTime = true;
	}

	public void openPopBrowser(String url, int type) {
		openPopBrowser(url, type, -1, true);
	}

	public void openPopBrowser(String url) {
		openPopBrowser(url, 0);
	}


	/**
	 * onClickCombo runs on every click. onClickNoCombo runs only when more than 300 ms have passed
	 * since its last run. Example: runs at 1000, then clicks at 1200 and 1301 give skip and run,
	 * because lastClickTime only advances when it runs.
	 */
	@Override
	public void onClick(View v) {
		onClickCombo(v);
		if (AppUtils2.getCurrentTimeMillis() - lastClickTime > MIN_COMBO_STAMP) {
			onClickNoCombo(v);
			lastClickTime = AppUtils2.getCurrentTimeMillis();
		}
	}

	public void onClickNoCombo(View v) {
	}

	public void onClickCombo(View v) {
	}

	private void changeStatusBarColor() {
		if (disableChangeStatusColor) {
			return;
		} else {
			ActivityStyleHelper.setStatusBarColor(this);
		}
	}

	public void setDisableChangeStatusColor(boolean disableChangeStatusColor) {
		this.disableChangeStatusColor = disableChangeStatusColor;
	}

	/**
	 * TDMainActivity已销毁时回到首页并关闭当前页面
	 *
	 * @return
	 */
	protected boolean isTdMainDestroy() {
		boolean ret = false;
		// TDMainActivity itself is exempt, and so is any screen that cleared isCheckTDMainValid.
		if (isCheckTDMainValid && !(this instanceof TDMainActivity) && TDMainActivity.destroyed) {
			Intent intent = new Intent();
			intent.setClass(BaseActivity.this, TDMainActivity.class);
			startActivity(intent);
			finish();
			ret = true;
		}

		return ret;
	}

	/**
	 * 是否使用默认的页面切换动画效果
	 *
	 * @param isUseDefaultTransition
	 */
	public void setUseDefaultTransition(boolean isUseDefaultTransition) {
		this.isUseDefaultTransition = isUseDefaultTransition;
	}

	/**
	 * 是否允许1秒内打开多个连续页面
	 *
	 * @param enableStartMultiPageWithShortTime
	 */
	public void setEnableStartMultiPageWithShortTime(boolean enableStartMultiPageWithShortTime) {
		this.enableStartMultiPageWithShortTime = enableStartMultiPageWithShortTime;
	}

	/**
	 * 白天夜间模式切换对象
	 */
	protected DayNightView iDayNight;

	public void toggleDayNight() {
		// iDayNight is created in setContentView, for TDMainActivity in SlidingFragmentActivity.onPostCreate.
		if (hasDayNightView) {
			// Needs setContentView to have created iDayNight first, otherwise iDayNight is still
			// null here.
			iDayNight.toggle();
		}
	}

	public void updateDayNight() {
		if (hasDayNightView) {
			// Day mode is the inverse of the stored night-mode preference. Subclasses get the same
			// value through updateExtraDayNight.
			final boolean isDayMode = !AppPreferences.isNightMode();
			iDayNight.setDayMode(isDayMode);
			updateExtraDayNight(isDayMode);
		}
	}

	public void updateExtraDayNight(boolean isDayMode) {
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated without a parent, so the overload below supplies MATCH_PARENT layout params.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// Every layout except TDMainActivity's is placed inside activity_root_view, with the
		// DayNightNormalView added after it. iDayNight is created only on this path.
		if (hasDayNightView && !(this instanceof TDMainActivity)) {
			View rootView = View.inflate(this, R.layout.activity_root_view, null);
			((ViewGroup) rootView).addView(view);
			iDayNight = new DayNightNormalView(this);
			((ViewGroup) rootView).addView((View) iDayNight);
			view = rootView;
		}
		super.setContentView(view, params);
	}

	@IdRes
	public static final int DAY_NIGHT_VIEW_ID = 305432421;

	public boolean isHasDayNightView() {
		return hasDayNightView;
	}

	/**
	 * 设置是否添加日夜间模式视图
	 *
	 * @param hasDayNightView
	 */
	public void setHasDayNightView(boolean hasDayNightView) {
		this.hasDayNightView = hasDayNightView;
	}

	public void shareFinish(int platform) {

	}

	@Override
	public void onBackPressed() {
		try {
			// Any exception thrown by the framework's back handling is swallowed.
			super.onBackPressed();
		}catch (Exception e){
			// 忽略返回时的异常
		}

	}
}
