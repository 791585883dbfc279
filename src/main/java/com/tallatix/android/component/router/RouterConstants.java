/*
 * Constants for tdrouter navigation: the scheme, a base URL built from it, the query key for
 * analytics events, and the ARouter paths of the app's activities, which buildUrl joins into full
 * URLs. Every URL built here starts with SCHEME, so RouteDispatcher hands it to
 * ActionRouter.route, which navigates by its path.
 */
package com.tallatix.android.component.router;

public class RouterConstants {

    /**
     * RouteDispatcher tests this prefix after tadu: and before tdaction:.
     */
    public static final String SCHEME = "tdrouter:";

    /**
     * handleAction reads this query parameter from each tdaction URI it handles and reports its
     * value to AnalyticsEvents, even when no action path matches.
     */
    public static final String DADIAN_KEY = "dadian";//统计所用key

    public static final String BASE_URL = SCHEME + "//reader.example";

    /**
     * 登陆页面
     */
    public static final String LOGIN_ACTIVITY = "/activity/login";

    /**
     * 注册页面
     */
    public static final String REGISTER_ACTIVITY = "/activity/register";


    /**
     * 设置密码页面
     */
    public static final String SET_PASSWORD_ACTIVITY = "/activity/set_password";

    /**
     * 重置密码页面
     */
    public static final String RESET_PASSWORD_ACTIVITY = "/activity/reset_password";

    /**
     * 找回密码页面
     */
    public static final String FIND_PASSWORD_ACTIVITY = "/activity/find_password";

    /**
     * 绑定账号页面
     */
    public static final String BOUND_ACCOUNT_ACTIVITY = "/activity/bound_account";


    //-------------------- 设置相关 ----------------------//


    /**
     * 设置页面
     */
    public static final String APP_SETTING_ACTIVITY = "/activity/app_setting";


    /**
     * 关于我们页面
     */
    public static final String APP_ABOUT_ACTIVITY = "/activity/app_about";

    public static final String APP_YU_TANG_ACTIVITY = "/activity/app_yu_tang";

    //------------------ 我的相关 ------------------------//

    /**
     * 我的设置页面
     */
    public static final String PREDILECTION_SETTING_ACTIVITY = "/activity/predilection_setting";

    /**
     * 我的签到页面
     */
    public static final String PREDILECTION_CHECK_IN_ACTIVITY = "/activity/predilection_check_in";

    /**
     * 我的用户空间页面
     */
    public static final String PREDILECTION_USER_SPACE_ACTIVITY = "/activity/predilection_user_space";

    /**
     * 我的用户详情页面
     */
    public static final String PREDILECTION_USER_PROFILE_ACTIVITY = "/activity/predilection_user_profile";

    //------------------ 阅读相关 ------------------------//

    /**
     * 阅读历史界面
     */
    public static final String READING_HISTORY_ACTIVITY = "/activity/reading_history";


    //------------------ 任务相关 ------------------------//

    /**
     * 任务中心
     */
    public static final String TASK_ACTIVITY = "/activity/task";


    //------------------ 搜索相关 ------------------------//

    /**
     * 搜索模块
     */
    public static final String SEARCH_ACTIVITY = "/activity/search";


    //------------------ 书荒/分类列表/榜单 ------------------------//

    /**
     * 分类列表页面
     */
    public static final String BOOK_CATEGORY_ACTIVITY = "/activity/book_category";

    /**
     * 分类书目列表页面
     */
    public static final String BOOK_CATEGORY_LIST_ACTIVITY = "/activity/book_category_list";

    /**
     * 基因书荒分类书目列表页面
     */
    public static final String GENE_BOOK_CATEGORY_LIST_ACTIVITY = "/activity/gene_book_category_list";

    /**
     * 推荐榜单列表
     */
    public static final String RANKING_LIST_ACTIVITY = "/activity/ranking_list";


    //------------------ 书籍详情相关 ------------------------//

    /**
     * 书籍详情页面
     */
    public static final String BOOK_DETAILS_ACTIVITY = "/activity/book_details";

    public static final String READ_LIKE_ACTIVITY = "/activity/read_like";

    /**
     * 分享书单列表页
     */
    public static final String SHARE_BOOK_LIST_ACTIVITY = "/activity/shart_book_list";

    //-------------------主题回复-----------------------//
    /**
     * 回复用户
     */
    public static final String ACTIVITY_PUBLISH_COMMENT = "/activity/publish_comment";

    public static String buildUrl(String path) {
        return BASE_URL + path;
    }
}
