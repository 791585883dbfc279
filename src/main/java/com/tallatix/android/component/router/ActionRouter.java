/*
 * Turns action strings into app behaviour. route hands tadu: strings to UrlInterceptor and
 * otherwise parses them as a Uri and navigates with ARouter. When an Activity is given, it adds
 * transition animations. handleAction matches a tdaction Uri's path against RouterActionConstants
 * and runs the matching step: closing the activity, reporting events, showing dialogs, saving
 * reading history, opening the reader, queueing a download, driving ReplyDialogHelper or switching
 * the main tab. It then reports the dadian query value. Both methods print and swallow exceptions.
 */
package com.tallatix.android.component.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.database.ormlite.dao.ReadingHistoryDao;
import com.tallatix.android.common.events.ActivityStack;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.StringUtils;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.component.reply.ReplyDialogHelper;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.result.BookInfoDetail;
import com.tallatix.android.view.browser.UrlInterceptor;
import com.tallatix.android.view.dialog.TipDialog;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;

public class ActionRouter {

    public static void route(String action) {
        // With no Activity, navigation uses ARouter's own context and no transition.
        route(action, null);
    }

    public static void route(String action, Activity context) {
        // A null action skips this branch and the next one, so nothing happens.
        if (action != null && action.startsWith("tadu:")) {
            UrlInterceptor.intercept(context, action, null);
            return;
        }
        if (!TextUtils.isEmpty(action)) {
            try {
                Uri uri = Uri.parse(action);
                Postcard postcard;
                if (TextUtils.isEmpty(uri.getQuery())) {
                    postcard = ARouter.getInstance().build(uri.getPath());
                } else {
                    postcard = ARouter.getInstance().build(uri);
                }
                if (context == null) {
                    postcard.navigation();
                } else {
                    postcard.withTransition(R.anim.anim_popup_down_enter,R.anim.slide_out_left).navigation(context);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 处理tdaction协议的行为
     * @param action
     * @param activity
     */
    public static void handleAction(String action, Activity activity) {
        if (!TextUtils.isEmpty(action)) {
            try {
                Uri uri = Uri.parse(action);
                // Read first so the event is reported after whichever branch runs, and also when
                // no path matches.
                String dadian = uri.getQueryParameter(RouterConstants.DADIAN_KEY);
                //关闭页面或者窗口
                if (TextUtils.equals(uri.getPath(), RouterActionConstants.ACTION_CLOSE)) {
                    activity.finish();
                } else if (TextUtils.equals(uri.getPath(), RouterActionConstants.ACTION_USER_BEHAVIOR)) {//行为统计
                    String key = uri.getQueryParameter("behaviorName");
                    AnalyticsEvents.reportEvent(key);
                    // The same key is reported through both AnalyticsEvents methods.
                    AnalyticsEvents.reportEventNoCallback(key);
                } else if (TextUtils.equals(uri.getPath(), RouterActionConstants.ACTION_CERTIFICATION_DIALOG)) {//认证弹窗
                    AppDialogHelper.showBindPhoneDialog(activity);
                } else if (TextUtils.equals(uri.getPath(), RouterActionConstants.ACTION_COMMENT_LIMIT_DIALOG)) {//评论限制弹窗
                    AppDialogHelper.showUpgradeDialog(activity);
                } else if (TextUtils.equals(uri.getPath(), RouterActionConstants.ACTION_SAVE_READ_HISTORY)) {
                    saveReadHistory(uri);
                } else if (TextUtils.equals(uri.getPath(), RouterActionConstants.ACTION_SHOW_BOOK_STORE_GUIDE)) {
                    EventBus.getDefault().post("event_show_book_store_guide");
                } else if (TextUtils.equals(uri.getPath(), RouterActionConstants.ACTION_SHOW_TIP_DIALOG)) {
                    showTipDialog(activity, uri.getQueryParameter("title"),
                            uri.getQueryParameter("content"), uri.getQueryParameter("confirmText"));
                } else if (TextUtils.equals(uri.getPath(), RouterActionConstants.ACTION_OPEN_BOOK_ACTIVITY)) {
                    openBookActivity(uri.getQueryParameter("bookId"), activity);
                } else if (TextUtils.equals(uri.getPath(), RouterActionConstants.ACTION_DOWNLOAD_APK)) {
                    downloadApk(uri.getQueryParameter("url"));
                } else if (TextUtils.equals(uri.getPath(), RouterActionConstants.ACTION_REPLAY_COMMENT)) {
                    String bookId = uri.getQueryParameter("bookId");
                    String cCode = uri.getQueryParameter("commentId");
                    String cName = uri.getQueryParameter("parentId");
                    String buName = uri.getQueryParameter("userName");
                    ReplyDialogHelper.getInstance().showEditDialog(activity, bookId, cCode, cName, buName);
                } else if (TextUtils.equals(uri.getPath(), RouterActionConstants.ACTION_RESET_REPLAY_COMMENT)) {
                    String bookId = uri.getQueryParameter("bookId");
                    String cCode = uri.getQueryParameter("commentId");
                    String cName = uri.getQueryParameter("parentId");
                    String buName = uri.getQueryParameter("userName");
                    // Only changes an edit dialog that ReplyDialogHelper already holds. Nothing is
                    // shown when there is none.
                    ReplyDialogHelper.getInstance().updateEditDialog(bookId, cCode, cName, buName);
                } else if (TextUtils
                        .equals(uri.getPath(), RouterActionConstants.ACTION_TOPIC_REPLAY_COMMENT)) {
                    String text = uri.getQueryParameter("");
                    ReplyDialogHelper.getInstance().showLoadingDialog(activity, text);

                } else if (TextUtils.equals(uri.getPath(), RouterActionConstants.ACTION_SWITCH_MAIN_TAB)) {
                    String index = uri.getQueryParameter("index");
                    // A missing index defaults to tab 1. A non-numeric one such as index=abc
                    // switches nothing.
                    if (TextUtils.isEmpty(index)) {
                        index = "1";
                    }
                    if (StringUtils.isNumeric(index)) {
                        ActivityStack.getInstance().switchMainTab(Integer.parseInt(index));
                    }
                }
                // An exception in any branch jumps to the catch, so this event is then not
                // reported.
                AnalyticsEvents.reportEvent(dadian);//dadian代表的是行为统计
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    private static void saveReadHistory(Uri uri) {
        String bookId = uri.getQueryParameter("bookId");
        String title = uri.getQueryParameter("bookName");
        String coverImg = uri.getQueryParameter("bookImg");
        String author = uri.getQueryParameter("author");
        AppLogger.debug("---------bookId--" + bookId + "--------bookName----" + title + "-----bookImg--"
                + coverImg + "--author-----" + author + "--------");
        // bookId, bookName and author are required. bookImg may be absent.
        if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(author)) {
            BookInfoDetail bookInfoDetail = new BookInfoDetail();
            bookInfoDetail.setId(bookId);
            bookInfoDetail.setAuthors(author);
            bookInfoDetail.setTitle(title);
            bookInfoDetail.setCoverImage(coverImg);

            ReadingHistoryDao bookDao = new ReadingHistoryDao();
            // The database write runs on a new thread, so the caller does not wait for it.
            Thread actionThread = new Thread(new BookDetailSaveTask(bookDao, bookInfoDetail));
            actionThread.start();
        }
    }

    private static void showTipDialog(Activity activity, String title, String content, String confirmText) {
        // Nothing is shown without content. Title and confirm text are passed on as given,
        // possibly null.
        if (!TextUtils.isEmpty(content)) {
            TipDialog mTipDialog = new TipDialog(activity);
            mTipDialog.applyTitle(title);
            mTipDialog.applyContent(content);
            mTipDialog.applyConfirmText(confirmText);
            mTipDialog.show();
        }
    }

    private static void openBookActivity(String bookID, Activity activity) {
        if (!TextUtils.isEmpty(bookID)) {
            BookShelfDao mBookDao = new BookShelfDao();
            BookInfo bookInfo = mBookDao.queryBookById(bookID);
            // A book found on the shelf reopens at its saved chapter number, id and offset.
            // Otherwise the reader opens with chapter 0, an empty chapter id, offset 0 and total
            // size -1.
            if (bookInfo != null) {
                AppDialogHelper.openBookReader(activity, bookInfo.getBookId(),
                        bookInfo.getChapterInfo().getChapterNum(),
                        bookInfo.getChapterInfo().getChapterId(),
                        bookInfo.getChapterInfo().getChapterOffset(),
                        bookInfo.getChapterTotalSize(), false);
            } else {
                AppDialogHelper.openBookReader(activity, bookID, 0, "", 0, -1, false);
            }
        }
    }

    private static void downloadApk(String url) {
        if (!TextUtils.isEmpty(url)) {
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.setUrl(url);
            // Only the URL is set. The task goes to the app's download2 EventBus, not the
            // greenrobot bus used in handleAction.
            com.tallatix.android.common.download2.EventBus.getInstance().post(downloadTask);
        }
    }

}
