/*
 * Scheme and path constants for tdaction URIs. handleAction compares Uri.getPath against the
 * ACTION_ paths, so each one must match exactly, leading slash included.
 */
package com.tallatix.android.component.router;

public class RouterActionConstants {

    public static final String SCHEME = "tdaction:";

    /**
     * Parsed, this URL has host reader.example and path /action/task.
     */
    public static final String TASK_URL = "tdaction://reader.example/action/task";

    /**
     * 关闭当前页面
     */
    public static final String ACTION_CLOSE = "/action/close";

    /**
     * 用户行为统计
     */
    public static final String ACTION_USER_BEHAVIOR = "/action/user_behavior";

    /**
     * 认证弹窗
     */
    public static final String ACTION_CERTIFICATION_DIALOG = "/action/certification_dialog";

    /**
     * 评论限制弹窗
     */
    public static final String ACTION_COMMENT_LIMIT_DIALOG = "/action/comment_limit_dialog";

    /**
     * 显示书城引导提示
     */
    public static final String ACTION_SHOW_BOOK_STORE_GUIDE = "/action/show_book_store_guide";

    /**
     * 把书籍放入最近阅读列表
     */
    public static final String ACTION_SAVE_READ_HISTORY = "/action/saveReadHistory";

    /**
     * 软键盘弹起事件
     */
    public static final String ACTION_SHOW_SOFT_KEYBOARD = "/action/showSoftKeyboard";

    /**
     * 提示弹窗
     */
    public static final String ACTION_SHOW_TIP_DIALOG = "/action/showTipDialog";

    /**
     * 打开书籍阅读页面
     */
    public static final String ACTION_OPEN_BOOK_ACTIVITY = "/action/openBookActivity";

    /**
     * 下载apk
     */
    public static final String ACTION_DOWNLOAD_APK = "/action/downloadApk";

    /**
     * 回复评论
     */
    public static final String ACTION_REPLAY_COMMENT = "/action/replayComment";

    /**
     * 重置回复dialog
     */
    public static final String ACTION_RESET_REPLAY_COMMENT = "/action/resetReplayComment";

    /**
     * 主题回复弹窗
     */
    public static final String ACTION_TOPIC_REPLAY_COMMENT = "/action/topicReplayComment";

    /**
     * 主要Tab页切换
     */
    public static final String ACTION_SWITCH_MAIN_TAB = "/action/switchMainTab";
}
