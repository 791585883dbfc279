/*
 * Shows the daily check-in result dialogs for a host activity and sets a gift icon state code on
 * each day's sign model. showSignInResult reads the first two entries of the returned list as
 * today and the next day. A type 6 gift opens the package dialog, which also adds any gift books
 * to the bookshelf. Other types open the single-gift dialog. updateGiftStates writes each day's
 * date as "MM.dd" and picks an icon code; only the first entry depends on today's sign flag. The
 * routing helpers dispatch a non-empty route through the activity.
 */
package com.tallatix.android.view.account.checkin;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.component.router.RouteDispatcher;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.result.DailySignDialogModel;
import com.tallatix.android.model.json.result.DailySignModel;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;
import com.tallatix.android.view.browser.UrlInterceptor;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * @Description: 签到 弹框显示逻辑控制类
 */
public class CheckInDialogs {

	/**
	 * Host activity that every dialog, layout inflation and route dispatch uses; it is set once in
	 * the constructor.
	 */
	private BaseActivity activity;

	public CheckInDialogs(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * An amount of zero hides its row in ll_topgift. Children 1, 2 and 3 hold the voucher, points
	 * and growth rows, and each row shows its number in its own child 1, so the layout's child
	 * order must match.
	 */
	private void showBigGiftDialog(final int dQuan, final int dScore, final int dGrowth, final List<BookInfo> books, final String groupName) {
		// False for a null or empty list.
		final boolean hasExtraBook = (books == null || books.size() == 0) ? false : true;
		final BaseDialog dialog = new BaseDialog(activity, R.style.TANUNCStyle);
		View view = View.inflate(activity, R.layout.checkin_big_gift_pak_dialog, null);

		// 主礼包顶部详情布局
		LinearLayout ll_topgift = view.findViewById(R.id.ll_topgift);

		// 主礼包图书券
		if (dQuan == 0) {
			ll_topgift.getChildAt(1).setVisibility(View.GONE);
		} else {
			LinearLayout ll_gift = (LinearLayout) ll_topgift.getChildAt(1);
			ll_gift.setVisibility(View.VISIBLE);
			TextView tv = (TextView) ll_gift.getChildAt(1);
			tv.setText(dQuan + "");
			// 通知刷新个人中心
			EventBus.getDefault().post("event_update_refresh_pensoncenter");
		}

		//主礼包积分
		if (dScore == 0) {
			ll_topgift.getChildAt(2).setVisibility(View.GONE);
		} else {
			LinearLayout ll_gift = (LinearLayout) ll_topgift.getChildAt(2);
			ll_gift.setVisibility(View.VISIBLE);
			TextView tv = (TextView) ll_gift.getChildAt(1);
			tv.setText(dScore + "");
		}

		//主礼包成长值
		if (dGrowth == 0) {
			ll_topgift.getChildAt(3).setVisibility(View.GONE);
		} else {
			LinearLayout ll_gift = (LinearLayout) ll_topgift.getChildAt(3);
			ll_gift.setVisibility(View.VISIBLE);
			TextView tv = (TextView) ll_gift.getChildAt(1);
			tv.setText(dGrowth + "");
		}

		// 规则,额外单本书籍内容
		LinearLayout rank_growth_gift_book_ll = (LinearLayout) view.findViewById(R.id.rank_growth_gift_book_ll);
		TextView rank_growth_gift_book = (TextView) view.findViewById(R.id.rank_growth_gift_book);

		// The book row is hidden first so that it becomes visible only when books exist; those
		// books go to the bookshelf under groupName as soon as the dialog is built.
		rank_growth_gift_book_ll.setVisibility(View.GONE);

		// 包含额外赠送书
		if (hasExtraBook) {
			rank_growth_gift_book_ll.setVisibility(View.VISIBLE);
			BookshelfManager.getInstance().addBooks(books, groupName);
		}
		rank_growth_gift_book.setText("");

		// Tapping cancel only dismisses the dialog.
		view.findViewById(R.id.cancel).setOnClickListener(new GiftDialogDismissListener(this,dialog));
		dialog.getWindow().setWindowAnimations(com.tallatix.mitaoread.R.style.DialogAnimation);
		dialog.setCustomView(view);
		dialog.show();
	}

	//显示签到结果
	public void showSignInResult(DailySignDialogModel result) {
		List<DailySignModel> dailyAttendanceSets = result.getDailyAttendanceSets();

		// Needs at least today and the next day; with fewer entries it logs and shows no dialog.
		if (dailyAttendanceSets == null || dailyAttendanceSets.size() < 2) {
			AppLogger.error("", "服务器返回签到模型错误,返回当天和第二天的数据，size不能小于2");
			return;
		}
		DailySignModel today = dailyAttendanceSets.get(0);
		DailySignModel tmr = dailyAttendanceSets.get(1);

		int giftType = today.getGiftType();
		// Type 6 passes all three of today's amounts to the package dialog; the next-day entry is
		// not read on this path.
		if (6 == giftType) {
			showBigGiftDialog(today.getTaquan(), today.getScore(), today.getGrowth(), result.getBooks(), result.getName());
		} else {
			// For any type other than 1, 2, 3 or 6, all three texts stay empty, but the
			// single-gift dialog still opens with the voucher icon.
			String giftVal = "";
			String grayText1 = "";
			String grayText2 = "";

			if (1 == giftType) {
				giftVal = today.getTaquan() + "";
				// The sign count and today's amount are joined with no separator, e.g. 5 and 10
				// give "510".
				grayText1 = result.getHavesignTimes() + "" + today.getTaquan() + "";
				// Next day's amount, taken from the field that matches its own gift type.
				grayText2 = "" + getGiftText(tmr);
			}

			if (2 == giftType) {
				giftVal = today.getScore() + "";
				grayText1 = result.getHavesignTimes() + "" + today.getScore() + "";
				grayText2 = "" + getGiftText(tmr);
			}

			if (3 == giftType) {
				giftVal = today.getGrowth() + "";
				grayText1 = result.getHavesignTimes() + "" + today.getGrowth() + "";
				grayText2 = "" + getGiftText(tmr);
			}

			showGiftOkDialog(giftType, giftVal, grayText1, grayText2);
		}
	}

	/**
	 * Returns the amount for types 1, 2 and 3, and an empty string for type 6 or any other type.
	 */
	private String getGiftText(DailySignModel dailySignModel){
		String str = "";
		int giftType = dailySignModel.getGiftType();

		if(1 == giftType){
			str = dailySignModel.getTaquan() + "";
		}

		if(2 == giftType){
			str = dailySignModel.getScore() + "";
		}

		if(3 == giftType){
			str = dailySignModel.getGrowth() + "";
		}

		if(6 == giftType){
			str = "";
		}

		return str;
	}

	private void showGiftOkDialog(final int giftType, String giftVal, String grayText1, String grayText2) {
		final BaseDialog dialog = new BaseDialog(activity, R.style.TANUNCStyle);
		View view = View.inflate(activity, R.layout.dialog_check_in_ok, null);

		//礼包图标
		ImageView icon = view.findViewById(R.id.iv_gift_val);
		int imgRes = R.drawable.checkin_ok_quan;
		// Types 2 and 3 get their own icons; type 1 and any other value fall back to the voucher
		// icon.
		switch (giftType) {
			case 2:// 积分
				imgRes = R.drawable.checkin_ok_score;
				break;
			case 3:// 成长值
				imgRes = R.drawable.checkin_ok_growth;
				break;
			default: // 图书券
				imgRes = R.drawable.checkin_ok_quan;
				break;
		}
		icon.setImageResource(imgRes);

		//礼包数量
		TextView tv_gift = view.findViewById(R.id.tv_gift_val);

		//灰色文字
		TextView tv_text1 = view.findViewById(R.id.tv_text_f1);

		TextView tv_text2 = view.findViewById(R.id.tv_text_f2);

		tv_gift.setText(giftVal);
		tv_text1.setText(grayText1);
		tv_text2.setText(grayText2);

		view.findViewById(R.id.cancel).setOnClickListener(new SignOkDismissListener(this,dialog));
		dialog.getWindow().setWindowAnimations(com.tallatix.mitaoread.R.style.DialogAnimation);
		dialog.setCustomView(view);
		dialog.show();

		//修饰下宽度
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Width is set to 270 dp, converted to pixels, after the dialog has been shown.
		params.width = AppUtils.dpToPx(270.0F);
		dialog.getWindow().setAttributes(params);
	}


	public void showSignDescription() {
		// Opens the sign description page under the server address.
		routeTo(AppUtils.getServerAddress()+"/android/signDescrption/");
	}

	public void openRoute(String route) {
		routeTo(route);
	}

	private void routeTo(String route){
		// instanceof also rejects a null activity; a null or empty route is ignored.
		if (activity instanceof BaseActivity && !TextUtils.isEmpty(route)) {
			RouteDispatcher.dispatch(route, activity);
		}
	}

	private void routeWithLoginCheck(String route){
		// Routes only when UrlInterceptor.intercept returns false; the callback it receives does
		// nothing.
		if (!UrlInterceptor.intercept(activity, route, new LoginCheckCallback(this))) {
			routeTo(route);
		}
	}

	//设置礼包图标状态
	public void updateGiftStates(int todayState,List<DailySignModel> monthDataList) {

		// -1 means the server sent no state for today; the list is left untouched.
		if (-1 == todayState) {
			//服务器未返回当天签到状态
			AppLogger.error("", "");
			return;
		}

		// A null or empty list leaves nothing to update.
		if (AppUtils.isListEmpty(monthDataList) || monthDataList.size() <= 0) {
			return;
		}

		int gift_type = -1;
		// One formatter serves the whole loop; each day's dateLong is formatted in the default
		// time zone, e.g. as "03.07".
		SimpleDateFormat formatter = new SimpleDateFormat("MM.dd");   // as the day items show the date (the server's dayStr)
		for (int i = 0;i < monthDataList.size(); i++) {
			DailySignModel giftDayModel  = monthDataList.get(i);
			gift_type = giftDayModel.getGiftType();
			giftDayModel.setDayStr(formatter.format(giftDayModel.getDateLong()));

			//单独设置签到当天状态
			if (i <= 0) {
				//1:优惠券, 2:积分, 3:成长值
				switch (gift_type){
					case 1:// 优惠券
						setIconStateByFlag(giftDayModel,todayState,2,1);
						break;
					case 2:// 积分
						// e.g. a points day with todayState 1 gets 8; with todayState 0 it gets 7.
						setIconStateByFlag(giftDayModel,todayState,8,7);
						break;
					case 3:// 成长值
						setIconStateByFlag(giftDayModel,todayState,5,4);
						break;
					case 6:// 大礼包
						setIconStateByFlag(giftDayModel,todayState,17,16);
						break;
					default:// 优惠券
						setIconStateByFlag(giftDayModel,todayState,2,1);
						break;
				}

			} else {
				//1:优惠券, 2:积分, 3:成长值
				switch (gift_type){
					case 1:// 优惠券
						gift_type = 0;
						break;
					case 2:// 积分
						gift_type = 6;
						break;
					case 3:// 成长值
						gift_type = 3;
						break;
					case 6:// 大礼包
						gift_type = 9;
						break;
					default:// 优惠券
						gift_type = 0;
						break;
				}

				//单独设置非当天签到状态
				setIconState(giftDayModel,gift_type);
			}

		}

	}

	/**
	 * A nonzero flag picks itemValTrue and zero picks itemValFalse; the same pairs are passed for
	 * every type.
	 */
	private void setIconStateByFlag(DailySignModel giftDayModel,int flag,int itemValTrue,int itemValFalse){
		int itemVal = 0;

		if (flag != 0) {
			itemVal = itemValTrue;
		} else {
			itemVal = itemValFalse;
		}

		//单独设置签到当天状态
		setIconState(giftDayModel,itemVal);
	}

	private void setIconState(DailySignModel giftDayModel,int itemVal){
		giftDayModel.setGiftIconState(itemVal);
	}

	/**
	 * Sets the code that updateGiftStates gives today when the flag is nonzero: 1→2, 2→8, 3→5,
	 * 6→17, any other type→2.
	 */
	public void resetIconState(DailySignModel giftDayModel) {
		//1:优惠券, 2:积分, 3:成长值
		switch (giftDayModel.getGiftType()){
			case 1:// 优惠券
				giftDayModel.setGiftIconState(2);
				break;
			case 2:// 积分
				giftDayModel.setGiftIconState(8);
				break;
			case 3:// 成长值
				giftDayModel.setGiftIconState(5);
				break;
			case 6:// 大礼包
				giftDayModel.setGiftIconState(17);
				break;
			default:// 优惠券
				giftDayModel.setGiftIconState(2);
				break;
		}
	}
}
