/*
 * Base bridge that exposes native actions to page script in a WebView through @JavascriptInterface
 * methods, all acting on the BaseActivity passed to the constructor. Many methods are empty here
 * and return nothing or null, and subclasses can override them. The implemented ones start
 * activities with intent extras, change the bookshelf through BookshelfManager, show toasts and
 * dialogs, post string events on the default EventBus, or forward prefixed URLs to ActionRouter.
 * Several overloads take fewer arguments and call the fullest form with fixed defaults.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.component.router.ActionRouter;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.json.Bookbag;
import com.tallatix.android.model.json.UserInfoModel;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.RechargeMainActivity;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;
import com.tallatix.android.view.browser.SearchBookActiviy;
import com.tallatix.android.view.customControls.SharePopupWindow;
import com.tallatix.android.view.gene.GuideActivity;
import com.tallatix.android.view.listPage.BatchDownloadActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TaduNativeInterface {

    /**
     * Held for the life of the bridge. Most methods use it without a null check, while
     * openAndSearch, openActivity and the two-argument openBookInfoPage skip their work when it is
     * null.
     */
    BaseActivity activity;

    public TaduNativeInterface(BaseActivity activity) {

        this.activity = activity;
    }

    public void releaseTouchEvent() {

    }

    @JavascriptInterface
    public void changeTitle(String title) {

    }

    @JavascriptInterface
    public void lockTouchEvent() {

    }

    @JavascriptInterface
    public void showNetworkAnomaly() {

    }

    @JavascriptInterface
    public void showLogin() {
    }

    @JavascriptInterface
    public void doSendMessage(String shortNumer, String sms, int number) {
    }

    @JavascriptInterface
    public String getPhoneNumber() {
        return null;
    }

    @JavascriptInterface
    public void listenForSms(String callback, String number, String smsContent) {

    }

    @JavascriptInterface
    public void isVerifyPage() {
    }

    @JavascriptInterface
    public void unicomRdoRecharge(String price) {

    }

    @JavascriptInterface
    public void subscribeChapter(String bookid, String chapterid) {
        // Passes index -1, so this form always shows the purchase toast.
        subscribeChapter(bookid, chapterid, -1);
    }

    @JavascriptInterface
    public void subscribeChapter(String bookid, String chapterid, int index) {
        // The chapter is opened only when a reader instance exists, and the work is posted to that
        // reader's UI thread. The toast below appears either way when index is below 1: -1 or 0
        // show it, and 3 does not.
        if (BookActivity.getInstance() != null) {
            BookActivity.getInstance().runOnUiThread(new OpenBookRunnable(this, bookid, chapterid));
        }
        if (index < 1) {
            AppUtils2.showToast("章节订购成功", true);
        }
    }

    @JavascriptInterface
    public void callPhoneNumber(String number) {

    }

    @JavascriptInterface
    public void showCodeCanotReceive() {
    }

    @JavascriptInterface
    public void showRewardComment(int bookId, String userName, String content) {
    }

    @JavascriptInterface
    public void showRewardRecharge(String divIds) {
    }

    @JavascriptInterface
    public void showBatchDownload(String bookId) {
        AnalyticsEvents.reportEvent("bookdetail_BatchDownload");
        // Reports the analytics event before opening the batch download screen for bookId.
        Intent intent = new Intent(activity, BatchDownloadActivity.class);
        intent.putExtra("bookId", bookId);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void showToast(String text) {
        AppUtils2.showToast(text, true);
    }

    @JavascriptInterface
    public String getSms(String number, String shortNumer, String smsContent) {
        return null;
    }

    @JavascriptInterface
    public void showFirstRechangeDialog() {
        AppDialogHelper.showAnyRechargeTaskDialog(activity);
    }

    @JavascriptInterface
    public void showImportBooks(String jsonBook) {
        // Every field is read before addBook, so a missing or mistyped key throws JSONException,
        // shows the failure toast and adds nothing. Numeric ids are turned into strings, e.g.
        // bookId 123 becomes "123".
        BookInfo bookInfo = new BookInfo();
        ChapterInfo chapter = new ChapterInfo();
        try {
            final JSONObject jsonObject = new JSONObject(jsonBook);
            bookInfo.setBookId(jsonObject.getInt("bookId") + "");
            bookInfo.setBookName(jsonObject.getString("bookName"));
            bookInfo.setBookAuthor(jsonObject.getString("bookAuthor"));
            bookInfo.setBookTotalSize(jsonObject.getInt("bookTotalSize"));
            // The cover page URL comes from bookDetailUrl and the cover picture from bookCoverUrl,
            // both passed through formatUrl.
            bookInfo.setBookCoverPageUrl(AppUtils2.formatUrl(jsonObject.getString("bookDetailUrl")));
            bookInfo.setBookCoverPicUrl(AppUtils2.formatUrl(jsonObject.getString("bookCoverUrl")));
            bookInfo.setSerial(jsonObject.getBoolean("serial"));
            bookInfo.setClassify(jsonObject.getString("categoryName"));
            bookInfo.setChapterTotalSize(jsonObject.getInt("chapterTotalSize"));

            chapter.setBookID(jsonObject.getInt("bookId") + "");
            chapter.setChapterName(jsonObject.getString("chapterName"));
            chapter.setChapterId(jsonObject.getString("chapterId"));
            chapter.setSize(jsonObject.getInt("size"));
            chapter.setBookOffset(jsonObject.getInt("bookOffset"));
            chapter.setChapterNum(jsonObject.getInt("chapterNum"));

            bookInfo.setChapterInfo(chapter);
            BookshelfManager.getInstance().addBook(bookInfo);
            AppUtils2.showToast(R.string.bookshelf_import_succes, false);
        } catch (JSONException e) {
            AppUtils2.showToast(R.string.bookshelf_import_failure, false);
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showRiskDialog() {
        // A cached user object decides the login state when one is read; the isLoginState
        // preference is consulted only when none is read. Either way, the warning is shown only
        // for a logged-out user.
        UserInfoModel userAccountInfo = FileUtil.readObject(AppConstants.CACHE_PATH, "user_info_tag", UserInfoModel.class);
        if (userAccountInfo != null) {
            if (!userAccountInfo.isLogin()) {
                AppDialogHelper.showNotLoggedInWarning(activity);
            }
        } else {
            boolean isLoginState = AppPreferences.getAppFlagBoolean("isLoginState", false);
            if (!isLoginState) {
                AppDialogHelper.showNotLoggedInWarning(activity);
            }
        }
    }

    @JavascriptInterface
    public void doShareBook(String bookId, String shareTxt, String imageUrl,
                            String url, String title) {

        // Each shorter overload delegates to the next longer form, filling the trailing arguments
        // with bookType 0, style -1 and sourceType 0.
        doShareBook(bookId, shareTxt, imageUrl, url, title, 0, -1);
    }

    @JavascriptInterface
    public void doShareBook(String bookId, String shareTxt, String imageUrl,
                            String url, String title, int bookType) {
        doShareBook(bookId, shareTxt, imageUrl, url, title, bookType, -1);
    }

    @JavascriptInterface
    public void doShareBook(String bookId, String shareTxt, String imageUrl,
                            String url, String title, int bookType, int style) {
        doShareBook(bookId, shareTxt, imageUrl, url, title, bookType, style, 0);
    }

    @JavascriptInterface
    public void doShareBook(String bookId, String shareTxt, String imageUrl,
                            String url, String title, int bookType, int style, int sourceType) {
        // Bridge calls arrive off the main thread; the popup is built and shown on it.
        activity.runOnUiThread(() -> {
            SharePopupWindow share = new SharePopupWindow(activity, bookId, shareTxt, imageUrl,
                    url, title, bookType, style, sourceType);
            share.showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, 0);
        });
    }

    /**
     * 批量添加书单
     */
    @JavascriptInterface
    public void addBookBag(String json) {
        try {
            AppUtils2.log("json", "" + json);
            Gson gson = new Gson();
            // Malformed JSON and a null result, which makes getBooks fail, are both caught and
            // only printed, so the page gets no error signal.
            Bookbag bookbag = gson.fromJson(json, Bookbag.class);
            BookshelfManager.getInstance().addBooks(bookbag.getBooks(), bookbag.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断书是否加入书架
     */
    @JavascriptInterface
    public int verifyBookInBookrack(String bookId) {
        int count = -1;
        try {
            // Any position other than -1 means the book is on the shelf, so position 0 returns 1.
            // An exception counts as not found and returns -1.
            count = BookshelfManager.getInstance().getBookPosition(bookId);
        } catch (Exception e) {
        }
        return count != -1 ? 1 : -1;
    }

    @JavascriptInterface
    public void doCopy(String text) {
        AppUtils2.copyToClipboard(text);
    }

    @JavascriptInterface
    public void showBackDialog(String msg) {

    }

    @JavascriptInterface
    public void cancelBackDialog() {

    }

    @JavascriptInterface
    public void doShareGame(String gameId) {

    }

    @JavascriptInterface
    public void openNewWebView(String url) {

    }

    @JavascriptInterface
    public void finishCurrentView() {

    }

    @JavascriptInterface
    public void getUserInfo() {

    }

    @JavascriptInterface
    public void openAndSearch(String word, String behavior) {
        // Nothing happens for a null activity or an empty word. behavior is passed as the search
        // source, which the one-argument form leaves out.
        if (activity != null && !TextUtils.isEmpty(word)) {
            Intent in = new Intent(activity, SearchBookActiviy.class);
            in.putExtra("search.tag", word);
            in.putExtra("search.from", behavior);
            activity.startActivity(in);
        }
    }

    @JavascriptInterface
    public void openAndSearch(String word) {
        if (activity != null && !TextUtils.isEmpty(word)) {
            Intent in = new Intent(activity, SearchBookActiviy.class);
            in.putExtra("search.tag", word);
            activity.startActivity(in);
        }
    }

    @JavascriptInterface
    public void openActivity(String className) {
        try {
            // The class name is resolved in the activity's own package; a failing start, such as
            // one for an unknown class, is caught and printed.
            if (activity != null && !TextUtils.isEmpty(className)) {
                Intent in = new Intent();
                in.setClassName(activity, className);
                activity.startActivity(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void openActivity(String className, String from) {
        try {
            if (activity != null && !TextUtils.isEmpty(className)) {
                Intent in = new Intent();
                in.putExtra("activity_behavior", from);
                in.setClassName(activity, className);
                activity.startActivity(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void routerTo(String url) {
        // Only strings starting with tdrouter: are routed, and anything else, including null, is
        // ignored. doAction below applies the same rule with tdaction:.
        if (!TextUtils.isEmpty(url) && url.startsWith("tdrouter:")) {
            ActionRouter.route(url, activity);
        }
    }

    @JavascriptInterface
    public void doAction(String callbackUrl) {
        if (!TextUtils.isEmpty(callbackUrl) && callbackUrl.startsWith("tdaction:")) {
            ActionRouter.handleAction(callbackUrl, activity);
        }
    }

    @JavascriptInterface
    public void finishLikePage() {
    }

    /**
     * 刷新书城首页，并关闭当前页面（引导页除外）
     */
    @JavascriptInterface
    public void refreshBookStore() {
        // 刷新首页
        EventBus.getDefault().post("event_td_main_refresh");
        if (!(activity instanceof GuideActivity)) {
            activity.finish();
        }
    }

    /**
     * 展示新用户特权弹窗
     *
     * @return 已展示返回1，否则返回-1
     */
    @JavascriptInterface
    public int showNewUserPrivilegeDialog(int direction) {
        // Shows the pre-login dialog and returns 1 only while ApplicationData reports it is not
        // ready; otherwise it returns -1 without showing anything.
        if (!ApplicationData.instance.isReady()) {
            AppDialogHelper.showNewUserPreLogin(activity, direction);
            return 1;
        }
        return -1;
    }

    /**
     * 展示居中文案modal
     *
     * @param text 文案
     */
    @JavascriptInterface
    public void showCenterTipDialog(String text) {
        AppDialogHelper.showCenterDialog(activity, AppUtils2.getString(R.string.center_tip_dialog_title),
                text, AppUtils2.getString(R.string.center_tip_dialog_oktext));
    }

    /**
     * 入参书籍id，跳转书籍详情页
     *
     * @param bookId 书籍id
     * @param from   上报字段，可空
     */
    @JavascriptInterface
    public void openBookInfoPage(String bookId, String from) {
        if (activity != null) {
            Intent intent = new Intent(activity, BookInfoActivity.class);
            intent.putExtra("bookId", bookId);
            intent.putExtra("dadian", from);
            activity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void openBookInfoPage(String bookId) {
        // Passes an empty from value, so the dadian extra is an empty string rather than absent.
        openBookInfoPage(bookId, "");
    }

    /**
     * 跳转到充值中心
     */
    @JavascriptInterface
    public void openRechargeMain() {
        activity.startActivity(new Intent(activity, RechargeMainActivity.class));
    }

    /**
     * h5充值完成后调用，通知充值完成并刷新个人中心
     */
    @JavascriptInterface
    public void rechargeFinishH5() {
        // Posts two string events in order: the recharge-finished notice first, then the personal
        // center refresh.
        EventBus.getDefault().post("event_recharge_finish_h5");
        EventBus.getDefault().post("event_update_refresh_pensoncenter");
    }

    @JavascriptInterface
    public void openWholeBookBuyActivity(String bookId) {
        // The book id travels under the wholebookbuy_id key, unlike the bookId key used for the
        // other book screens here.
        Intent intent = new Intent(activity, WholeBookBuyActivity.class);
        intent.putExtra("wholebookbuy_id", bookId);
        activity.startActivity(intent);
    }
}
