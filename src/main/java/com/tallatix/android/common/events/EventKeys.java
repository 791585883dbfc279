/*
 * Holds the string keys and integer codes that name events across the app. The class has only
 * public static final constants and no logic, so other code reads the fields directly and never
 * needs an instance. Every value is a compile-time constant, so the compiler copies it into each
 * class that uses it, and changing a value means rebuilding those classes.
 */
package com.tallatix.android.common.events;

/**
 * No constructor is declared, so Java adds a default public one, but an instance holds nothing the
 * static fields don't already give.
 */
public class EventKeys {
	/**
	 * Most keys share the "event_" prefix followed by a lowercase description. Strings compare by
	 * their full text, so two keys match only when every character is the same.
	 */
	public static final String OLD_USER = "event_old_user";

	public static final String HIDE_TASK_NEW_ICON = "event_hide_task_new_icon";

	public static final String REFRESH_TASK_DATA = "event_refresh_task_data";

	/**
	 * The value's spelling differs from the constant's name. Equality goes by the value, so
	 * renaming the constant is harmless, but editing the literal gives it a different key.
	 */
	public static final String UPANDDOWN_CANCEL_AUTO = "event_upanddown_cancleauto";

	/**
	 * 重新加载浏览器数据
	 */
	public static final String MAIN_BROWSER_REFRESH = "event_main_browser_refresh";

	/**
	 * As with the other keys, the literal here is the identity, not the field name, so keep the
	 * text exactly as it is when refactoring.
	 */
	public static final String SHARE_CLOSE_SPEED = "event_share_closspd";

	/**
	 * 登录关闭
	 */
	public static final String LOGIN_CLOSE = "event_login_closs";
	

	/**
	 * Plain key with the usual prefix; its value is unique among the string constants here.
	 */
	public static final String CLOSE_BOUND_ACTIVITY = "event_close_bound_activity";

	/**
	 * 注册关闭
	 */
	public static final String REGISTER_CLOSE = "event_register_closs";
	/**
	 * 备份书架
	 */
	public static final String BACK_UP_BOOK_SHELF = "event_back_up_book_shelf";
	/**
	 * 重置用户信息数据
	 */
	public static final String RESET_USER_INFO_DATA = "event_reset_user_info_data";
	/**
	 * 书架签到控件显示状态
	 */
	public static final String CHECKIN_SHELF_VISIBILITY = "event_checkin_shelf_visiblity";
	/**
	 * 刷新书架视图
	 */
	public static final String MAIN_BOOKSHELF_VIEW_REFRESH = "event_main_bookshelfview_refresh";
	/**
	 * 刷新签到标志
	 */
	public static final String REFRESH_CHECK_IN_FLAG = "event_refresh_check_in_flag";

	/**
	 * Value follows the name word for word, with the "event_" prefix added.
	 */
	public static final String CLOSE_MENU_INFO = "event_close_menu_info";

	// FBREADER

	/**
	 * 重新绘制页面
	 */
	public static final String FBREADER_REPAINT_PAGE = "event_fbreader_repaint_Page";
	/**
	 * Keys under the reader heading carry "fbreader" in both their names and their values, which
	 * sets them apart from the app-wide keys.
	 */
	public static final String FBREADER_GOTO_HOME_PAGE = "event_fbreader_goto_home_page";

	/**
	 * Shares its text with the next key, which only adds a "_reg" suffix.
	 */
	public static final String SHOW_NEW_USER_PRIVILEGE_RESULT_DIALOG = "event_show_newuserprivilege_resule_dialog";

	/**
	 * The suffix makes this a separate key, so an equality match on one of the pair never matches
	 * the other.
	 */
	public static final String SHOW_NEW_USER_PRIVILEGE_RESULT_DIALOG_REG = "event_show_newuserprivilege_resule_dialog_reg";
	/**
	 * 阅读偏好改变
	 */
	public static final String NOTICE_READING_LIKE_CHANGES = "event_notice_reading_like_changes";
	/**
	 * 批量下载刷新
	 */
	public static final String BATCH_DOWNLOAD_REFRESH = "event_batchdownload_refresh";

	/**
	 * 注册成功后上传阅读偏好和年龄
	 */
	public static final String REGISTER_SUCCESS_UPLOAD_READING_PREF_AND_AGE = "event_register_success_upload_readingprefandage";
	
	/**
	 * Unlike most keys, this value has no "event_" prefix, so code must not assume that every key
	 * starts with it.
	 */
	public static final String YUTANG_CHOICE_LABEL = "yutang_choice_label";

	/**
	 * Plain key using the usual prefix.
	 */
	public static final String REFRESH_BOOK_INFO_DATA = "event_refresh_book_info_data";

	/**
	 * 充值页面关闭
	 */
	public static final String RECHARGE_MAIN_CLOSE = "event_recharge_main_close";

	/**
	 * 关闭充值H5页面
	 */
	public static final String RECHARGE_FINISH_H5 = "event_recharge_finish_h5";


	/**
	 * Integer code whose name repeats its value. Ints compare with ==, so the name and the number
	 * must change together or the name will mislead.
	 */
	public static final int CODE_12289 = 12289;

	/**
	 * Plain key using the usual prefix.
	 */
	public static final String BOOK_ORDER_RELOAD = "event_book_order_reload";

	/**
	 * Plain key using the usual prefix.
	 */
	public static final String POP_MAIN_PAGE_NEXT_ACTION = "event_pop_main_page_next_action";

	/**
	 * Plain key using the usual prefix.
	 */
	public static final String REFRESH_WHOLE_BOOK_BUY = "event_refresh_wholebookbuy";
	/**
	 * 显示Pop弹框
	 */
	public static final String TD_MAIN_GET_POP_MESSAGE = "event_td_main_get_pop_message";
	/**
	 * 阅读历史刷新
	 */
	public static final String REFRESH_READ_HISTORY = "event_refresh_readhistory";
	/**
	 * 基因页面完成
	 */
	public static final String GENE_FINISH = "event_gene_finish";

	/**
	 * 推荐页面完成
	 */
	public static final String RECOMMEND_FINISH = "event_recommend_finish";

	/**
	 * 问卷调查页面完成
	 */
	public static final String QUESTIONNAIRE_FINISH = "event_questionnaire_finish";

	/**
	 * 关闭更改阅读偏好页面
	 */
	public static final String CLOSE_CHANGE_READ_LIKE ="event_close_change_readlike";

	/**
	 *  显示书城引导页
	 */
	public static final String SHOW_BOOK_STORE_GUIDE ="event_show_book_store_guide";

	/**
	 * 从书架跳转到书城
	 */
	public static final String INTO_BOOK_STORE_FROM_BOOK_SHELF ="enent_into_book_store_from_book_shelf";

	/**
	 *  书籍广告消失
	 */
	public static final String GONE_BOOK_AD ="gone_book_ad";

	/**
	 * 从mainactivity获取最新的readlike
	 */
	public static final String INTO_MAIN_ACTIVITY_FORE_READ_LIKE ="event_into_mainactivity_fore_readlike";
	
	/**
	 * 开始下载预设书籍
	 */
	public static final String START_PRESET_BOOK ="event_start_preset_book";

	/**
	 * 改变设置保持屏幕时间
	 */
	public static final String BOOK_SETTING_SAVE_SCREEN_ON_TIME ="event_booksetting_savescreenontime";

	/**
	 * 书架游戏入口状态发生改变
	 */
	public static final String BOOKSHELF_GAME_SWITCH = "bookshelf_game_switch";

	/**
	 * Each name in this group repeats its number. All twelve values differ from one another and
	 * from CODE_12289, so no two codes are equal.
	 */
	public static final int CODE_4097 = 4097;
	public static final int CODE_8193 = 8193;
	public static final int CODE_20481 = 20481;
	public static final int CODE_32769 = 32769;
	public static final int CODE_8194 = 8194;
	public static final int CODE_8195 = 8195;
	public static final int CODE_8196 = 8196;
	public static final int CODE_16385 = 16385;
	public static final int CODE_24577 = 24577;
	public static final int CODE_28673 = 28673;
	public static final int CODE_36865 = 36865;
	/**
	 * At 65537 this value is above 65535, so it needs an int and would not fit in a short or char.
	 */
	public static final int CODE_65537 = 65537;
	/**
	 * 刷新首页
	 */
	public static final String TD_MAIN_REFRESH = "event_td_main_refresh";
	/**
	 * 刷新书城
	 */
	public static final String TD_BOOKSTORE_REFRESH = "event_td_bookstore_refresh";
	/**
	 * 检查老用户
	 */
	public static final String EXECUTE_CHECK_OLD_USER_METHOD = "execute_check_old_user_method";
	/**
	 * 刷新个人中心
	 */
	public static final String UPDATE_REFRESH_PERSON_CENTER = "event_update_refresh_pensoncenter";
	/**
	 * 更新书城
	 */
	public static final String UPDATE_BOOKSTORE = "event_update_bookstore";
	/**
	 * 关闭引导页
	 */
	public static final String CLOSE_GUIDE_ACTIVITY = "event_close_guide_activity";
	/**
	 * 绑定登录后刷新
	 */
	public static final String BIND_LOGIN_REFRESH = "event_bind_login_refresh";
	/**
	 * 刷新搜索页面数据
	 */
	public static final String SEARCH_BOOK_REFRESH = "event_search_book_refresh";
	
	/**
	 * 刷新pop页面弹框数据
	 */
	public static final String POP_BROWSER_REFRESH = "event_pop_browser_refresh";
	
	/**
	 * 书城加载View
	 */
	public static final String BOOKSTORE_VIEW_INFLATE = "event_bookstore_view_inflate";

	/**
	 *重置签到控件文字
	 */
	public static final String CHECKIN_TEXT_RESET = "event_checkin_text_reset";

	/**
	 *隐藏签到控件图片
	 */
	public static final String HIDE_CHECKIN_IMAGE = "event_hide_checkin_imgae";

	/**
	 *显示签到控件图片
	 */
	public static final String SHOW_CHECKIN_IMAGE = "event_show_checkin_imgae";

}
