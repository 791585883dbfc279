/*
 * Shows the user space page for a guest or a signed-in account. onCreate registers with EventBus,
 * binds the views and starts the my-space request, while showPage switches between the loading,
 * failed and content views. A UserSpaceData with code 100 is stored in userSpaceData and drawn by
 * showUserSpaceData, where userStatus 0 or 1 selects the guest or account layout. Clicks open
 * rank, browser, binding, password, profile and login screens, and EventBus events refresh the
 * avatar or reload the page.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.call.api.UserSpaceApi;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.UserSpaceData;
import com.tallatix.android.model.json.UserSpaceMap;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered under this route path so it can be opened by path through ARouter.
 */
@Route(path = "/activity/predilection_user_space")
public class UserSpaceActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Page states passed to showPage; each selects exactly one of the three views.
	 */
	private static final int STATE_FAILED = 0;
	private static final int STATE_CONTENT = 1;
	private static final int STATE_LOADING = 2;

	private View userLevelLayout;
	private Button loginButton;

	ImageView iconImage;//图像
	private TextView usernameText;//名字

	private TextView vipTag;
	private TextView levelText;

	private View profileLayout;
	private TextView profileStateText;

	private View levelRow;
	private View commentRow;
	private View collectionRow;
	private View bindPhoneRow;
	private TextView bindPhoneLabel;
	private TextView bindPhoneTipText;
	private TextView bindPhoneStateText;
	private ImageView sinaBindIcon;
	private ImageView qqBindIcon;
	private ImageView weixinBindIcon;
	private View changePasswordRow;

	private View loadingView;
	private View failedView;
	private View contentView;
	private View changePasswordDivider;

	private View switchAccountLayout;
	private ImageView statusTopImage;

	/**
	 * Last successful response; the collection, comment, bind-phone and profile click cases read
	 * it directly.
	 */
	UserSpaceData userSpaceData = null; //用户空间个人信息
	/**
	 * Set by the EventBus handlers; when true, requestUserSpace does not switch to the loading
	 * view, so the current page stays on screen during the reload.
	 */
	private boolean needReload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setComeFromFullscreenTheme();
		setContentView(R.layout.user_space_activity);

		// Registered before the request is sent, so events posted while it is in flight reach the
		// subscriber methods; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		initViews();
		requestUserSpace();
	}

	/**
	 * 请求用户空间的网络数据
	 */
	private void requestUserSpace()
	{
		// A first load or a retry shows the loading view; a reload triggered by an event keeps
		// what is shown.
		if (!needReload)
		{
			showPage(STATE_LOADING);
			needReload = false;
		}
		// Builds the API through LoginPromptHelper and enqueues the getMySpace call with a
		// UserSpaceCallback holding this activity.
		new LoginPromptHelper().buildRequest(null).create(UserSpaceApi.class).getMySpace().enqueue(new com.tallatix.android.view.account.UserSpaceCallback(this));
	}

	/**
	 * 用户空间数据网络请求回调
	 */
	private static class UserSpaceCallback implements CallBackInterface
	{
		final UserSpaceActivity activity;

		UserSpaceCallback(UserSpaceActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public Object callBack(Object callbackObj)
		{
			// A null, a non-UserSpaceData object or a code other than 100 shows the failed view
			// and keeps the previous userSpaceData.
			if (callbackObj == null || !(callbackObj instanceof UserSpaceData))
			{
				activity.showPage(STATE_FAILED);
				return null;
			} else if (((UserSpaceData) callbackObj).getCode() != 100)
			{
				activity.showPage(STATE_FAILED);
				return null;
			} else
			{
				activity.showPage(STATE_CONTENT);
			}
			// Only a successful response replaces userSpaceData, which the click handlers read
			// later.
			activity.userSpaceData = (UserSpaceData) callbackObj;
			activity.showUserSpaceData(activity.userSpaceData);
			return null;
		}
	}

	/**
	 * 更新页面信息
	 * @param userSpaceData  数据
	 */
	void showUserSpaceData(UserSpaceData userSpaceData)
	{
		// A null argument shows the failed view instead of drawing anything.
		if (userSpaceData == null)
		{
			showPage(STATE_FAILED);
		} else
		{
			UserSpaceMap map = userSpaceData.getUserMap();
			String iconSetPath = map.getUserImage();
			// userStatus 0 is drawn as a guest, with the login button, no level or switch-account
			// rows, the guest name prefix, and an unbound phone with its tip; 1 is drawn as an
			// account. Any other value skips both branches and leaves those views as they were.
			int userStatus = userSpaceData.getUserMap().getUserStatus();
			if (userStatus == 0)
			{
				switchAccountLayout.setVisibility(View.GONE);
				userLevelLayout.setVisibility(View.GONE);
				loginButton.setVisibility(View.VISIBLE);
				// Glide loads the avatar URL into iconImage, showing the guest placeholder until
				// the image arrives, with no load animation.
				Glide.with(this).load(iconSetPath).dontAnimate().placeholder(R.drawable.user_space_unlogin_icon).into(iconImage);
				usernameText.setText("游客：" + map.getNickName());
				profileStateText.setText("待完善");
				bindPhoneStateText.setText("未绑定");
				bindPhoneStateText.setTextColor(Color.parseColor("#f75b5a"));
				bindPhoneLabel.setText("绑定手机");
				bindPhoneTipText.setVisibility(View.VISIBLE);

			} else if (userStatus == 1)
			{
				switchAccountLayout.setVisibility(View.VISIBLE);
				userLevelLayout.setVisibility(View.VISIBLE);
				loginButton.setVisibility(View.GONE);
				Glide.with(this).load(iconSetPath).dontAnimate().placeholder(R.drawable.user_space_login_icon).into(iconImage);
				usernameText.setText(map.getNickName());
				// isPerfect 0 shows the pending-profile label; 1 hides it with INVISIBLE, so the
				// row keeps its layout space.
				int isPerfect = map.getIsPerfect();
				if (isPerfect == 0)
				{
					profileStateText.setVisibility(View.VISIBLE);
					profileStateText.setText("待完善");
				} else if (isPerfect == 1)
				{
					profileStateText.setVisibility(View.INVISIBLE);
				}
				String cellPhone=map.getCellPhone();
				bindPhoneTipText.setVisibility(View.GONE);
				// An empty or null phone hides the change-password row and its divider and shows
				// the bind prompt; otherwise the number is shown with the change-binding label in
				// a different text colour.
				if (TextUtils.isEmpty(cellPhone))
				{
					changePasswordDivider.setVisibility(View.GONE);
					changePasswordRow.setVisibility(View.GONE);
					bindPhoneLabel.setText("绑定手机");
					bindPhoneStateText.setText("未绑定");
					bindPhoneStateText.setTextColor(Color.parseColor("#f75b5a"));
				} else
				{
					changePasswordDivider.setVisibility(View.VISIBLE);
					changePasswordRow.setVisibility(View.VISIBLE);
					bindPhoneLabel.setText("修改绑定手机");
					bindPhoneStateText.setText(cellPhone);
					bindPhoneStateText.setTextColor(Color.parseColor("#999999"));
				}
			}

			// The VIP tag, level and social-binding icons are drawn for every status.
			boolean showVip = map.isVip();
			vipTag.setBackgroundResource(showVip ? R.drawable.vip_enable : R.drawable.vip_disable);
			vipTag.setText(map.getVipLevelString());
			levelText.setText("Lv." + String.valueOf(map.getGrowUpLev()));

			// Each social icon is selected when its account field is non-empty; the click handler
			// reads isSelected to tell bound accounts from unbound ones.
			if (TextUtils.isEmpty(map.getTecent_wx()))
			{
				weixinBindIcon.setSelected(false);
			} else
			{
				weixinBindIcon.setSelected(true);
			}
			if (TextUtils.isEmpty(map.getTecent_qq()))
			{
				qqBindIcon.setSelected(false);
			} else
			{
				qqBindIcon.setSelected(true);
			}
			if (TextUtils.isEmpty(map.getSina_weibo()))
			{
				sinaBindIcon.setSelected(false);
			} else
			{
				sinaBindIcon.setSelected(true);
			}
		}
	}
	/**
	 * 控制显示的界面
	 * @param state 内容界面大状态
	 */
	void showPage(int state)
	{
		// All three views are hidden first, so a state outside the three constants leaves none of
		// them visible.
		loadingView.setVisibility(View.GONE);
		failedView.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		switch (state)
		{
			case STATE_CONTENT:
				contentView.setVisibility(View.VISIBLE);
				break;
			case STATE_LOADING:
				loadingView.setVisibility(View.VISIBLE);
				break;
			case STATE_FAILED:
				failedView.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * 页面初始化
	 */
	private void initViews()
	{
		userLevelLayout = findViewById(R.id.user_level_layout);
		loginButton = (Button) findViewById(R.id.login_button);
		// Each clickable view registers this activity as its listener; the matching cases by view
		// id are in onClickNoCombo.
		loginButton.setOnClickListener(this);

		iconImage = (ImageView) findViewById(R.id.user_space_iconset_iv);
		usernameText = (TextView) findViewById(R.id.user_space_username_tv);

		vipTag = (TextView) findViewById(R.id.tag_vip);
		vipTag.setOnClickListener(this);

		levelText = (TextView) findViewById(R.id.textViewLevel);
		levelText.setOnClickListener(this);

		profileLayout = findViewById(R.id.user_space_profile_rl);
		profileLayout.setOnClickListener(this);
		profileStateText = (TextView) findViewById(R.id.user_space_profile_state_tv);

		levelRow = findViewById(R.id.user_space_level_rl);
		levelRow.setOnClickListener(this);
		commentRow = findViewById(R.id.user_space_comment_rl);
		commentRow.setOnClickListener(this);
		collectionRow = findViewById(R.id.user_space_collection_rl);
		collectionRow.setOnClickListener(this);
		bindPhoneRow = findViewById(R.id.user_space_bindphone_rl);
		bindPhoneRow.setOnClickListener(this);
		bindPhoneLabel = (TextView) findViewById(R.id.user_space_bindphone_tv);
		bindPhoneTipText = (TextView) findViewById(R.id.user_space_bindphone_tip_tv);
		bindPhoneStateText = (TextView) findViewById(R.id.user_space_bindphone_state_tv);
		sinaBindIcon = (ImageView) findViewById(R.id.user_space_bindaccount_sina);
		sinaBindIcon.setOnClickListener(this);
		qqBindIcon = (ImageView) findViewById(R.id.user_space_bindaccount_tencent);
		qqBindIcon.setOnClickListener(this);
		weixinBindIcon = (ImageView) findViewById(R.id.user_space_bindaccount_weixin);
		weixinBindIcon.setOnClickListener(this);
		changePasswordRow = findViewById(R.id.user_space_change_password_rl);
		changePasswordRow.setOnClickListener(this);
		loadingView = findViewById(R.id.user_space_loading);
		failedView = findViewById(R.id.user_space_failed);
		failedView.setOnClickListener(this);
		contentView = findViewById(R.id.user_space_content_all);
		changePasswordDivider = findViewById(R.id.user_space_below_change_password_divider);
		switchAccountLayout = findViewById(R.id.user_space_switch_account_ll);
		switchAccountLayout.setOnClickListener(this);

		statusTopImage=(ImageView)findViewById(R.id.user_space_status_top_iv);
		// On API 19 and above the top image height becomes the status-bar height plus 44dp.
		if (Build.VERSION.SDK_INT >= 19) {
			ViewGroup.LayoutParams layoutParams = statusTopImage.getLayoutParams();
			layoutParams.height = AppUtils2.getStatusBarHeight(this)+AppUtils2.dpToPx(44.0F);
			statusTopImage.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClickNoCombo(View v)
	{
		// Each case reports its analytics event name before acting; several cases read
		// userSpaceData, so they depend on a response having loaded.
		switch (v.getId())
		{
			case R.id.tag_vip:
			{
				AnalyticsEvents.reportEvent("Myspace_VIP");
				Intent intent = new Intent(UserSpaceActivity.this, RankActivity.class);
				// Entry 1 opens RankActivity from the VIP tag and entry 0 from the level text; the
				// level row passes no entry.
				intent.putExtra("entry", 1);
				startActivity(intent);
			}
			break;
			case R.id.textViewLevel:
			{
				AnalyticsEvents.reportEvent("Myspace_Lv");
				Intent intent = new Intent(UserSpaceActivity.this, RankActivity.class); 
				intent.putExtra("entry", 0);
				startActivity(intent);
			}
			break;
			case R.id.user_space_level_rl:
				AnalyticsEvents.reportEvent("Myspace_grade");
				Intent intent = new Intent(this, RankActivity.class);
				startActivity(intent);
				break;
			case R.id.user_space_collection_rl:
				AnalyticsEvents.reportEvent("Myspace_collection");
				openPopBrowser(userSpaceData.getMyFavoriteUrl());
				break;
			case R.id.user_space_comment_rl:
				AnalyticsEvents.reportEvent("Myspace_bookreview");
				openPopBrowser(userSpaceData.getMyCommentsUrl());
				break;
			case R.id.user_space_bindphone_rl:
				AnalyticsEvents.reportEvent("Myspace_bindingnum");
				// Guests go to registration and account users to phone binding; any other status
				// does nothing.
				int userStatus = userSpaceData.getUserMap().getUserStatus();
				if (userStatus == 0)
				{
					Intent intentRegister = new Intent(this, RegisterActivity.class);
					startActivity(intentRegister);
				} else if (userStatus == 1)
				{
					Intent intentBoundPhone = new Intent(this, BoundPhoneActivity.class);
					startActivity(intentBoundPhone);
				}
				break;
			case R.id.user_space_bindaccount_sina:
				AnalyticsEvents.reportEvent("Myspace_binding_microblog");
				// A selected icon means the account is already bound and only shows a toast;
				// otherwise a dialog opens with "bind". Each of the three networks calls a
				// different AppDialogHelper method.
				if (sinaBindIcon.isSelected())
					AppUtils2.showToast("账号已绑定", false);
				else
					AppDialogHelper.showAccountUnbinding(this, "bind");
				break;
			case R.id.user_space_bindaccount_tencent:
				AnalyticsEvents.reportEvent("Myspace_binding_qq");
				if (qqBindIcon.isSelected())
					AppUtils2.showToast("账号已绑定", false);
				else
					AppDialogHelper.showAccountBinding(this, "bind");
				break;
			case R.id.user_space_bindaccount_weixin:
				AnalyticsEvents.reportEvent("Myspace_binding_wechat");
				if (weixinBindIcon.isSelected())
					AppUtils2.showToast("账号已绑定", false);
				else
					AppDialogHelper.showAccountLinking(this, "bind");
				break;
			case R.id.user_space_change_password_rl:
				AnalyticsEvents.reportEvent("Myspace_changepassword");
				Intent changePasswordIntent = new Intent(this, ChangePasswordActivity.class);
				startActivity(changePasswordIntent);
				break;
			case R.id.user_space_profile_rl:
				AnalyticsEvents.reportEvent("Myspace_mydata");
				// Guests are sent to login and account users to the profile editor.
				int status = userSpaceData.getUserMap().getUserStatus();
				if (status == 0)
				{
					Intent intentLogin = new Intent(this, LoginActivity.class);
					startActivity(intentLogin);
				} else if (status == 1)
				{
					Intent intentProfile = new Intent(this, UserProfileActivity.class);
					startActivity(intentProfile);
				}
				break;
			case R.id.user_space_failed:
				// A retry clears needReload so requestUserSpace shows the loading view again;
				// without a network it only shows a toast.
				needReload = false;
				if (AppUtils2.getNetworkInfo().isConnectToNetwork())
					requestUserSpace();
				else
					AppUtils2.showToast("网络异常，请检查网络！", false);
				break;
			case R.id.login_button:
				AnalyticsEvents.reportEvent("Myspace_login");
				Intent loginIntent = new Intent(UserSpaceActivity.this, LoginActivity.class);
				startActivity(loginIntent);
				break;
			case R.id.user_space_switch_account_ll:
				AnalyticsEvents.reportEvent("Myspace_changeAccount");
				// event_back_up_book_shelf is posted before the login screen opens for the account
				// switch.
				EventBus.getDefault().post("event_back_up_book_shelf");
				Intent switchIntent = new Intent(UserSpaceActivity.this, LoginActivity.class);
				startActivity(switchIntent);
				break;

		}
	}

	@Override
	protected void onDestroy()
	{
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Subscribe
	public void onEventMainThread(EventMessage event)
	{
		int msgId = event.getId();
		// 16385 is the id ClipUploadCallBack posts with the new user image URL. It sets needReload
		// so the next request keeps the current view, and loads that image into the avatar through
		// AvatarImageTarget.
		if (msgId == 16385)
		{
			needReload = true;
			// An empty URL, or an avatar view not yet bound, skips the image load.
			if (!TextUtils.isEmpty(event.getMsg()) && iconImage != null)
			{
				Glide.with(this).load(event.getMsg()).asBitmap().placeholder(R.drawable.user_space_login_icon)
						.centerCrop().into(new AvatarImageTarget(this));
			}
		}
	}

	@Subscribe
	public void onEventMainThread(String event)
	{
		// event_bind_login_refresh reloads the data without switching to the loading view.
		if (TextUtils.equals("event_bind_login_refresh", event))
		{
			needReload = true;
			requestUserSpace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume posts event_share_closspd on EventBus.
		EventBus.getDefault().post("event_share_closspd");
	}
}
