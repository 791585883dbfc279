/*
 * Decides whether a URL clicked in the app's web pages is handled natively, and carries out that
 * handling. intercept checks the two router schemes first, then the "tadu:" scheme, which it
 * splits into an action and a query string for dispatch. dispatch matches the action against the
 * Constants.action* values and opens a screen, the reader, an SMS composer, an external app or a
 * popup browser. param and intParam read single values from the query. Exceptions thrown while
 * dispatching are printed, and the link still counts as handled.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.Constants;
import com.tallatix.android.component.router.ActionRouter;
import com.tallatix.android.component.router.RouterActionConstants;
import com.tallatix.android.component.router.RouterConstants;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.ChangePasswordActivity;
import com.tallatix.android.view.account.CreditsActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.ReadingHistoryActivity;
import com.tallatix.android.view.account.RechargeMainActivity;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.bookstore.AddCommentActivity;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.bookstore.CategoryActivity;
import com.tallatix.android.view.bookstore.CategoryBookListActivity;
import com.tallatix.android.view.bookstore.CategoryNewBookListActivity;
import com.tallatix.android.view.bookstore.RankingListActivity;
import com.tallatix.android.view.bookstore.yutang.YuTangActivity;

/**
 * Handles the in-page "tadu:" links (Constants.action*). A link is "tadu:action" followed by an
 * optional "?key=value&…" query. Results go back through the caller's callback: null reloads the
 * page, "close_popBrower" closes it, "book_add_success" marks the book as on the shelf, and any
 * other text is loaded as a URL.
 */
public class UrlInterceptor {

    /**
     * Receives the Alipay results AlipayRunnable posts.
     */
    public static Handler handler = new PayResultHandler();

    /**
     * Holds only static members, so no instances are made.
     */
    private UrlInterceptor() {
    }

    /**
     * True when the link is an app link ("tadu:" handled here, "tdrouter:" and "tdaction:" by
     * ActionRouter); false lets the caller load the URL itself.
     */
    public static boolean intercept(Activity activity, String url, CallBackInterface callBack) {
        // Router links go to ActionRouter whole, query included.
        if (activity != null && url != null && url.startsWith(RouterConstants.SCHEME)) {
            ActionRouter.route(url, activity);
            return true;
        }
        if (activity != null && url != null && url.startsWith(RouterActionConstants.SCHEME)) {
            ActionRouter.handleAction(url, activity);
            return true;
        }
        // A null activity or URL returns false just like any other scheme, so the caller falls
        // back to loading it.
        if (activity == null || url == null || !url.startsWith("tadu:")) {
            return false;
        }
        String action = url;
        String query = "";
        // Only the first '?' splits the link: "tadu:x?url=a?b" gives action "tadu:x" and query
        // "url=a?b". With no '?', the whole URL is the action and the query stays empty, so every
        // param lookup returns "".
        int mark = url.indexOf('?');
        if (mark >= 0) {
            action = url.substring(0, mark);
            query = url.substring(mark + 1);
        }
        // An exception from any branch, such as ActivityNotFoundException from startActivity, is
        // printed and swallowed. true is still returned so the caller does not try to load the
        // tadu link as a page.
        try {
            dispatch(activity, action, query, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Tests the action against each constant in turn, and the first match runs. bookId and url are
     * read once up front because many branches use them; a missing key gives "".
     */
    private static void dispatch(final Activity activity, String action, String query, final CallBackInterface callBack) {
        String bookId = param(query, "bookId");
        String link = param(query, "url");
        if (Constants.actionFinish.equals(action)) {
            // With a callback, the popup's owner decides how to close it; without one, the hosting
            // activity is finished.
            if (callBack != null) {
                callBack.callBack("close_popBrower");
            } else {
                activity.finish();
            }
        } else if (Constants.actionFlushPage.equals(action)) {
            // Passing null asks the caller to reload; without a callback this action does nothing.
            if (callBack != null) {
                callBack.callBack(null);
            }
        } else if (Constants.actionBookInfo.equals(action)) {
            Intent intent = new Intent(activity, BookInfoActivity.class);
            intent.putExtra("bookId", bookId);
            // The "from" value is passed on under the "dadian" extra as it stands.
            intent.putExtra("dadian", param(query, "from"));
            activity.startActivity(intent);
        } else if (Constants.actionReadBook.equals(action)) {
            // Passes 0 and an empty string where the chapter branch below passes chapterNum and
            // chapterId.
            AppDialogHelper.openBookReader(activity, bookId, 0, "", 0, -1, false);
        } else if (Constants.actionReadChapter.equals(action) || Constants.actionSubscribeChapter.equals(action)) {
            // A missing or non-numeric chapterNum becomes 0 through intParam.
            AppDialogHelper.openBookReader(activity, bookId, intParam(query, "chapterNum"), param(query, "chapterId"), 0, -1, false);
        } else if (Constants.actionBookDirectory.equals(action)) {
            // Opens the same screen as the book-info action, but without the "dadian" extra.
            Intent intent = new Intent(activity, BookInfoActivity.class);
            intent.putExtra("bookId", bookId);
            activity.startActivity(intent);
        } else if (Constants.actionAddFavorites.equals(action)) {
            // The result object is ignored. Whenever addToBookshelf invokes this callback, the
            // caller is told "book_add_success".
            new UserActions().addToBookshelf(activity, bookId, true, new CallBackInterface() {
                @Override
                public Object callBack(Object result) {
                    if (callBack != null) {
                        callBack.callBack("book_add_success");
                    }
                    return null;
                }
            });
        } else if (Constants.actionAddChildComment.equals(action)) {
            // The caller's callback is passed through unchanged.
            AppDialogHelper.openCommentReply(activity, bookId, param(query, "commentId"), callBack);
        } else if (Constants.actionSendComment.equals(action)) {
            Intent intent = new Intent(activity, AddCommentActivity.class);
            intent.putExtra("bookId", bookId);
            activity.startActivity(intent);
        } else if (Constants.actionCategoryBooks.equals(action)) {
            Intent intent = new Intent(activity, CategoryNewBookListActivity.class);
            intent.putExtra(CategoryNewBookListActivity.EXTRA_BOOK_LIST_ID, param(query, "id"));
            intent.putExtra(CategoryNewBookListActivity.EXTRA_BOOK_LIST_TITLE, param(query, "title"));
            activity.startActivity(intent);
        } else if (Constants.actionTurnToSubcategory.equals(action)) {
            Intent intent = new Intent(activity, CategoryBookListActivity.class);
            intent.putExtra("mTitle", param(query, "title"));
            intent.putExtra("id", param(query, "id"));
            intent.putExtra("mSubTitle", param(query, "subTitle"));
            intent.putExtra("subId", param(query, "subId"));
            activity.startActivity(intent);
        } else if (Constants.actionTurnToCategory.equals(action)) {
            activity.startActivity(new Intent(activity, CategoryActivity.class));
        } else if (Constants.actionRankingBooks.equals(action)) {
            Intent intent = new Intent(activity, RankingListActivity.class);
            // A missing or non-numeric module becomes 0.
            intent.putExtra("module", intParam(query, "module"));
            activity.startActivity(intent);
        } else if (Constants.actionYutang.equals(action)) {
            activity.startActivity(new Intent(activity, YuTangActivity.class));
        } else if (Constants.actionRechargeMain.equals(action) || Constants.actionSubscribeMonth.equals(action)) {
            activity.startActivity(new Intent(activity, RechargeMainActivity.class));
        } else if (Constants.actionOpenTask.equals(action)) {
            activity.startActivity(new Intent(activity, TaskActivity.class));
        } else if (Constants.actionOpenCredits.equals(action)) {
            activity.startActivity(new Intent(activity, CreditsActivity.class));
        } else if (Constants.actionReadHistory.equals(action)) {
            activity.startActivity(new Intent(activity, ReadingHistoryActivity.class));
        } else if (Constants.actionMyShelf.equals(action)) {
            Intent intent = new Intent(activity, TDMainActivity.class);
            // With CLEAR_TOP, if the main screen is already in the task, the activities above it
            // are finished instead of a new copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else if (Constants.actionLoginNow.equals(action) || Constants.actionSwitchUser.equals(action)
                || Constants.actionSessionFailRefresh.equals(action)) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else if (Constants.actionChangePassword.equals(action)) {
            activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
        } else if (Constants.actionInvokeBrowser.equals(action) || Constants.actionDownloadApp.equals(action)) {
            // An empty url is ignored. Any other url goes to whichever app handles ACTION_VIEW for
            // it, so download links open the same way.
            if (!TextUtils.isEmpty(link)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        } else if (Constants.actionOpenDialogBrowser.equals(action) || Constants.actionUnicomRdoRecharge.equals(action)) {
            // Relative links are made absolute first; the new window object is not stored here.
            new PopBrowserWindow(activity, AppUtils2.toAbsoluteUrl(link));
        } else if (Constants.actionPopBrowserWithoutToolbar.equals(action)) {
            // Both popup-browser actions need a BaseActivity and do nothing from any other
            // activity. The 4 is passed to openPopBrowser as it stands.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).openPopBrowser(AppUtils2.toAbsoluteUrl(link), 4);
            }
        } else if (Constants.actionTitlebarWithoutMenu.equals(action)) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).openPopBrowser(AppUtils2.toAbsoluteUrl(link));
            }
        } else if (Constants.actionSendSms.equals(action) || Constants.actionSendPaySms2.equals(action)
                || Constants.actionSendLdysPaySms2.equals(action) || Constants.actionSendBindPhoneNumSms.equals(action)) {
            // ACTION_SENDTO with an "smsto:" URI opens a messaging app with the number as
            // recipient and the content prefilled. The user still has to send the message.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + param(query, "number")));
            intent.putExtra("sms_body", param(query, "content"));
            activity.startActivity(intent);
        } else if (Constants.actionAlipay.equals(action)) {
            // The result comes back to handler; only "9000" counts as paid.
            new Thread(new AlipayRunnable(activity, param(query, "orderInfo"), callBack, param(query, "successUrl"))).start();
        } else {
            // cupWeChatPayment, qqWalletPayment, mmPayment, sharebooklist and unknown actions.
            AppUtils2.showToast("当前版本暂不支持该功能", false);
        }
    }

    /**
     * The decoded value of key in a "k=v&k2=v2" query, or "" when absent.
     */
    private static String param(String query, String key) {
        // A null or empty query returns "" without splitting.
        if (TextUtils.isEmpty(query)) {
            return "";
        }
        // Pairs are scanned left to right, so a repeated key gives its first value: "id=1&id=2"
        // gives "1". Keys are compared raw, and only the value is decoded.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs without '=' and pairs with an empty key such as "=x". Only the
            // first '=' splits, so "url=a=b" yields "a=b".
            if (eq > 0 && key.equals(pair.substring(0, eq))) {
                return Uri.decode(pair.substring(eq + 1));
            }
        }
        return "";
    }

    /**
     * Parses the value as a decimal int. Missing, empty, non-numeric or out-of-range values give
     * 0: "module=3" gives 3, and "module=x" gives 0.
     */
    private static int intParam(String query, String key) {
        try {
            return Integer.parseInt(param(query, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
