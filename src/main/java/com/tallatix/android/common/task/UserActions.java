/*
 * Serves as the entry point for account, bookshelf, chapter, payment and upload requests, and most
 * public methods build one task object around the shared RequestConfig and start it at once. The
 * tasks call back into this class. Fetch tasks call checkUserStatus before repeating a request.
 * The login path ends through onLoginSuccess and clearBookshelfCache. Chapter downloads go through
 * loadChapterWithBackup, which walks a list of backup CDN hosts until one download succeeds or the
 * list runs out. The state shared with the tasks is the api field, the static bookshelfAdded flag
 * and the latest chapter-download task.
 */
package com.tallatix.android.common.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.ormlite.table.CdnBackupModel;
import com.tallatix.android.common.exception.NetworkUnavailableException;
import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.exception.RetryException;
import com.tallatix.android.common.exception.TypedException;
import com.tallatix.android.common.exception.ValidationException;
import com.tallatix.android.common.exception.WrappedException;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.call.api.ChapterErrorApi;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.component.cdn.CdnManager;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.PushInfoList;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.model.TextResponseInfo;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.FileUploadBean;
import com.tallatix.android.model.json.UploadBookUpdateInfo;
import com.tallatix.android.service.Server;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.cache.BookDirectoryCache;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class UserActions {
    /**
     * This field is static, so every UserActions and every AddBookshelfTask shares it. A silent
     * add sets it; the next non-silent add then skips its toast once and clears it.
     */
    static boolean bookshelfAdded = false;
    /**
     * Passed to every task built here; logout and isLoggedIn also call it directly.
     */
    RequestConfig api;
    /**
     * Holds only the most recent task from startChapterDownload, so cancelChapterDownload cannot
     * reach any earlier one.
     */
    private ApiTask canReadTask;

    public UserActions() {
        this.api = new RequestConfig();
    }

    /**
     * LoginTask calls this after a successful login. It saves the tabs, marks the session as
     * logged in, stores the user info including the password LoginTask set, posts an event,
     * records the current version and syncs the web-view cookies.
     */
    void onLoginSuccess(RegisterLoginInfo info) {
        FileUtil.saveTabInfoList(info.getTabInfoList());
        ApplicationData.instance.getSessionHelper().saveLoginState(true);
        ApplicationData.instance.getSessionHelper().saveUserInfo(info.getUserInfo());
        EventBus.getDefault().post("event_show_newuserprivilege_resule_dialog");
        AppPreferences.setAppFlagString("versionName", AppUtils.getFullVersion());
        TDWebView.syncCookies();
        AppPreferences.setAppFlagBoolean("isRegister", true);
    }

    public void logout() {
        this.api.logout();
    }

    public boolean isLoggedIn() {
        return this.api.isLoggedIn();
    }

    public void login(Activity activity, String phone, String password, String code, LoginCallback callback) {
        new LoginTask(this, activity, this.api, "\u767b\u5f55\u4e2d\uff0c\u8bf7\u7a0d\u5019...", true, true, false, phone, password, code, activity, callback).startTask();
    }

    public void loadUserPrivilege(Activity activity, LoginCallback callback) {
        new RegisterLoginTask(this, activity, callback).startTask();
    }

    public void syncAccountInfo(Activity activity, LoginCallback callback) {
        new AutoLoginTask(this, activity, callback).startTask();
    }

    /**
     * The fetch tasks call this before repeating a request. An invalid account stops them with a
     * ResponseException of status -99; otherwise a RegisterLoginTask is started with no activity
     * and no callback.
     */
    public void checkUserStatus() throws Exception {
        if (ApplicationData.instance.getSessionHelper().isAccountInvalid()) {
            ResponseInfo info = new ResponseInfo();
            info.setStatus(-99);
            throw new ResponseException(info);
        }
        loadUserPrivilege(null, null);
    }

    public void changePassword(Activity activity, String oldCode, String password, String code) {
        new ChangePasswordTask(this, activity, this.api, "\u4fee\u6539\u5bc6\u7801\u4e2d\uff0c\u8bf7\u7a0d\u5019...", true, false, false, password, code, activity).startTask();
    }

    /**
     * Unlike onLoginSuccess, the saved login state comes from the account argument rather than
     * being fixed to true, and the isShowRegisterInfo flag is also set.
     */
    public void onRegisterSuccess(RegisterLoginInfo info, boolean account) {
        FileUtil.saveTabInfoList(info.getTabInfoList());
        ApplicationData.instance.getSessionHelper().saveLoginState(account);
        ApplicationData.instance.getSessionHelper().saveUserInfo(info.getUserInfo());
        EventBus.getDefault().post("event_show_newuserprivilege_resule_dialog");
        AppPreferences.setAppFlagString("versionName", AppUtils.getFullVersion());
        AppPreferences.setAppFlagBoolean("isShowRegisterInfo", true);
        AppPreferences.setAppFlagBoolean("isRegister", true);
        TDWebView.syncCookies();
    }

    /**
     * Empties the BookshelfManager cache and calls Server.refresh with the activity; LoginTask
     * calls this right after onLoginSuccess.
     */
    final void clearBookshelfCache(Activity activity) {
        BookshelfManager.getInstance().clearCache();
        Server.refresh(activity);
    }

    public void startBackgroundSync() {
        new LoadingLogoTask(this).start();
    }

    @SuppressLint({"NewApi"})
    public void fetchPushInfo(Context context) {
        AsyncTask<String, Integer, PushInfoList> pushTask = new PushInfoTask(this, context);
        // executeOnExecutor exists only from API 11, so older devices fall back to execute, while
        // newer ones run on the application's own executor.
        if (Build.VERSION.SDK_INT < 11) {
            pushTask.execute(new String[0]);
            return;
        }
        pushTask.executeOnExecutor(ApplicationData.instance.getExecutor(), new String[0]);
    }

    public void checkVersionUpdate(Activity activity, boolean alwaysCheck) {
        checkVersionUpdate(activity, alwaysCheck, null);
    }

    public void checkVersionUpdate(Activity activity, boolean alwaysCheck, CallBackInterface callback) {
        // With no activity there is no progress dialog. With an activity, a forced check
        // (alwaysCheck true) runs without a dialog and a normal check shows one.
        boolean showDialog;
        if (activity == null) {
            showDialog = false;
        } else {
            showDialog = !alwaysCheck;
        }
        new UpdateCheckTask(this, activity, this.api, AppUtils2.getString(R.string.bgservice_check_version_update), showDialog, true, false, alwaysCheck, callback, activity).startTask();
    }

    public void loadCallback(Activity activity, CallBackInterface callback) {
        new UpdateQueryTask(this, activity, callback).startTask();
    }

    public void fetchCoverUrl(Activity activity, String bookId, LoginCallback callback) {
        new CoverUrlTask(this, activity, this.api, "\u6b63\u5728\u83b7\u53d6\u5c01\u9762\u9875\u5730\u5740...", true, true, false, bookId, callback).startTask();
    }

    public void addToBookshelf(Activity activity, String bookId, boolean showToast, CallBackInterface callback) {
        // showToast is passed both as the progress flag and as the task's silent flag; true shows
        // the generic success toast and false shows the toast with the book name.
        new AddBookshelfTask(this, activity, this.api, AppUtils2.getString(R.string.book_add_bookshelf), showToast, true, false, bookId, showToast, activity, callback).startTask();
    }

    public void addBookToShelf(Activity activity, String bookId) {
        // Starts a GetBookInfoTask with an empty loading text and no progress dialog.
        new GetBookInfoTask(this, activity, this.api, "", false, true, false, bookId).startTask();
    }

    public void checkBookUpdates(Activity activity, CallBackInterface countCallback, CallBackInterface promotionsCallback) {
        new BookUpdateCheckTask(this, activity, countCallback, promotionsCallback).startTask();
    }

    public void loadBookDirectory(Activity activity, boolean refresh, String bookId, boolean cache, LoginCallback callback) {
        loadBookDirectory(activity, refresh, bookId, cache, callback, null);
    }

    public void loadBookDirectory(Activity activity, boolean refresh, String bookId, boolean cache, LoginCallback callback, BookDirectoryCache bookDirectoryCache) {
        String message;
        // getString needs a context, so with no activity the loading text is empty; refresh is
        // passed in the progress-flag position.
        if (activity != null) {
            message = activity.getString(R.string.menu_book_directory_getting);
        } else {
            message = "";
        }
        new DirectoryLoadTask(this, activity, this.api, message, refresh, true, false, bookId, cache, callback, bookDirectoryCache).startTask();
    }

    public void submitComment(Activity activity, String bookId, String content, CallBackInterface callback) {
        // activity must not be null here, because its getString supplies the loading text; the
        // same holds for the other chapter and comment loaders below.
        new BookCommentTask(this, activity, this.api, activity.getString(R.string.menu_book_comment_ing2), true, true, false, bookId, content, activity, callback).startTask();
    }

    public void submitCommentWithTitle(Activity activity, String bookId, String sectionId, String content, CallBackInterface callback) {
        new BookCommentChildTask(this, activity, this.api, activity.getString(R.string.menu_book_comment_ing2), true, true, false, bookId, sectionId, content, activity, callback).startTask();
    }

    public void loadCommentList(Activity activity) {
        new SpeakerSyncTask(this, activity, this.api, "", false, false, false).startTask();
    }

    public void addReadingRecord(BookActivity activity, BookInfo bookInfo, ChapterInfo chapterInfo, boolean isChat, boolean hasNext, boolean forward, boolean isAutoBuy) {
        // isChat is passed twice, once in the statistics position and again after hasNext.
        new ChapterTextTask(this, activity, this.api, activity.getString(R.string.book_activity_readding), true, true, isChat, bookInfo, chapterInfo, forward, hasNext, isChat, activity, isAutoBuy).startTask();
    }

    /**
     * Downloads the chapter file and moves on to the next backup CDN host after an ordinary
     * failure. Typed, network-unavailable and validation errors are rethrown untouched, with no
     * report and no retry. Any other error with no usable backup (list null, empty, or first entry
     * null) is reported with status 1 and wrapped. Otherwise it is reported with status 0 and
     * retried through retryWithCdnBackup, which calls back here. Each round removes one host, so
     * two hosts allow at most three download attempts.
     */
    void loadChapterWithBackup(TextResponseInfo response, CdnManager.CdnLookupResult lookupResult, String localUrl) throws Exception {
        try {
            saveChapterFile(response, localUrl);
        } catch (TypedException e) {
            throw e;
        } catch (NetworkUnavailableException e) {
            throw e;
        } catch (ValidationException e) {
            throw e;
        } catch (Exception error) {
            if (lookupResult.cdnList == null || lookupResult.cdnList.size() == 0 || lookupResult.cdnList.get(0) == null) {
                error.printStackTrace();
                reportChapterError(response, error, 1);
                throw new WrappedException(error);
            }
            reportChapterError(response, error, 0);
            // This call runs inside the catch block, so a WrappedException or RetryException from
            // a deeper round goes straight up to the caller.
            retryWithCdnBackup(lookupResult, response, localUrl);
        }
    }

    /**
     * Reports a chapter failure to analytics and to the chapter-error API, but only when
     * CdnManager.shouldRefresh returns true for the key bookId_chapterId, for example "77_12".
     * RetryException and errors with an empty message are not reported. Any exception raised while
     * reporting is swallowed, so the download error still propagates. Only status 1, the case with
     * no backup host, also records the request time for that key.
     */
    private void reportChapterError(TextResponseInfo response, Exception error, int status) {
        if (!(error instanceof RetryException)) {
            try {
                String errorMsg = error.getMessage();
                if (!TextUtils.isEmpty(errorMsg)) {
                    String bookId = response.getBookInfo().getBookId();
                    String chapterId = response.getChapterInfo().getChapterId();
                    boolean isValid = CdnManager.getInstance().shouldRefresh(bookId + "_" + chapterId);
                    if (status == 1 && isValid) {
                        CdnManager.getInstance().recordRequestTime(bookId + "_" + chapterId);
                    }
                    if (isValid) {
                        MobclickAgent.reportError(ApplicationData.instance, errorMsg + ", status: " + status + ", time: " + AppUtils2.getCurrentTimeMillis());
                        reportReadStatistics(bookId, chapterId, errorMsg, status);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    // Swaps the host of the failed url for the next backup CDN and tries again.
    private void retryWithCdnBackup(CdnManager.CdnLookupResult lookupResult, TextResponseInfo response, String localUrl) throws Exception {
        String backupUrl;
        try {
            CdnBackupModel cdnModel = lookupResult.cdnList.get(0);
            String baseUrl = cdnModel.getCdnUrl();
            if (lookupResult.cdnUrl != null) {
                backupUrl = localUrl.substring(lookupResult.cdnUrl.length(), localUrl.length());
            } else {
                backupUrl = Uri.parse(localUrl).getPath();
            }
            localUrl = baseUrl + backupUrl;
            // The next retry strips the prefix of the host that this url now uses.
            lookupResult.cdnUrl = baseUrl;
            // Removing the used host shrinks the list each round, and that is what ends the
            // recursion.
            lookupResult.cdnList.remove(cdnModel);
        } catch (Exception e) {
            throw new RetryException();
        }
        loadChapterWithBackup(response, lookupResult, localUrl);
    }

    private void saveChapterFile(TextResponseInfo response, String localUrl) throws Exception {
        // Saves under BOOK_PATH/<bookId>/ as <bookId>_<chapterNum>.TDZ; for book "77" and chapter
        // number 3 that is folder ".../77/" and file "77_3.TDZ".
        FileUtil.downloadFile(localUrl, AppConstants.BOOK_PATH + response.getBookInfo().getBookId() + "/", response.getBookInfo().getBookId() + "_" + response.getChapterInfo().getChapterNum() + ".TDZ");
    }

    private void reportReadStatistics(String bookId, String chapterId, String errorMsg, int status) {
        String imsi = AppUtils2.getPhoneNumber();
        // Network type 1 is Android's ConnectivityManager.TYPE_WIFI; every other type is sent as
        // "other".
        String netType = AppUtils2.getNetworkInfo().getType() == 1 ? "wifi" : "other";
        // enqueue sends the report asynchronously, so this method returns before the report
        // completes.
        new LoginPromptHelper().buildRequest(null).create(ChapterErrorApi.class).reportChapterError(bookId, chapterId, imsi, netType, errorMsg, String.valueOf(status)).enqueue(new NoopRetrofitCallback(this));
    }

    public void startChapterDownload(BookInfo bookInfo, int position, Handler handler, boolean isLogin, CallBackInterface callback) {
        // Any earlier task still running is overwritten here without being cancelled.
        this.canReadTask = new ChapterCanReadTask(this, bookInfo, position, handler, isLogin, callback);
        this.canReadTask.startTask();
    }

    public void cancelChapterDownload() {
        if (this.canReadTask != null) {
            this.canReadTask.cancelTask();
        }
    }

    public void loadChapterWithHandler(BookActivity activity, BookInfo bookInfo, ChapterInfo chapterInfo, Handler handler, CallBackInterface callback) {
        new ChapterReadableTask(this, activity, this.api, activity.getString(R.string.book_activity_readding), false, false, false, handler, callback, bookInfo, chapterInfo).startTask();
    }

    public void loadChapter(BookActivity activity, BookInfo bookInfo, ChapterInfo chapterInfo, CallBackInterface callback) {
        new ChapterTextLoadTask(this, activity, this.api, activity.getString(R.string.book_activity_readding), false, false, false, bookInfo, chapterInfo, callback).startTask();
    }

    public void loadChapterIfAlive(BookActivity activity, BookInfo bookInfo, ChapterInfo chapterInfo, CallBackInterface callback) {
        // Skips the request when the activity is gone or finishing, so no task starts for a
        // closing screen.
        if (activity != null && !activity.isFinishing()) {
            new ChapterWithAdsLoadTask(this, activity, this.api, activity.getString(R.string.book_activity_readding), false, false, false, bookInfo, chapterInfo, activity, callback).startTask();
        }
    }

    public void loadDataWithFlags(Activity activity, String bookId, String subsBatch, boolean autobuy, boolean showDialog, boolean isAutobuy, CallBackInterface callback) {
        new SubscribeTask(this, activity, this.api, "\u83b7\u53d6\u6570\u636e\u4e2d...", true, true, showDialog, bookId, subsBatch, autobuy, callback, isAutobuy).startTask();
    }

    public void loadDataWithCallback(Activity activity, String identifier, boolean download, boolean autobuy, CallBackInterface callback) {
        new SubscribeInfoTask(this, activity, this.api, "\u83b7\u53d6\u6570\u636e\u4e2d...", true, true, download, identifier, callback, autobuy).startTask();
    }

    public void loadDataWithHandler(Activity activity, String identifier, Handler handler) {
        new HandlerDataTask(this, activity, this.api, "\u83b7\u53d6\u6570\u636e\u4e2d...", true, true, false, identifier, activity, handler).startTask();
    }

    public void rechargeWithCallback(Activity activity, String source, String amount, String cardType, String activityCode, CallBackInterface callback) {
        // Arguments go into recharge by position, so source, amount, cardType and activityCode
        // fill name, message, email and phone, and batch is false.
        recharge(activity, source, amount, cardType, activityCode, callback, false);
    }

    public void recharge(Activity activity, String name, String message, String email, String phone, CallBackInterface callback, boolean batch) {
        new RechargeTask(this, activity, this.api, AppUtils2.getString(R.string.recharge_loading), true, true, false, name, message, callback, batch, email, phone, activity).startTask();
    }

    public void loginByPlatform(Activity activity, String platform, String openid, String token, String nickname, String avatar, boolean isLogin, CallBackInterface callback, String activityCode) {
        String message = "登录中，请稍候...";
        // Whether the call came from WXEntryActivity is passed twice, once in the statistics
        // position and once near the end of the argument list.
        boolean fromWxEntry = activity instanceof WXEntryActivity;
        // The "bind" activity code only changes the loading text; the code itself is still passed
        // to the task.
        if ("bind".equals(activityCode)) {
            message = "绑定中，请稍候...";
        }
        new PlatformLoginTask(this, activity, this.api, message, true, true, fromWxEntry, openid, token, platform, nickname, avatar, isLogin, activityCode, activity, fromWxEntry, callback).startTask();
    }

    public void sendMessage(CallBackInterface callback, Activity context, String phone, String name, String title) {
        sendMessage(callback, context, phone, name, title, false);
    }

    public void sendMessage(CallBackInterface callback, Activity context, String phone, String name, String title, boolean message) {
        new SendMessageTask(this, context, this.api, "发送中...", false, false, false, phone, name, title, message, callback).startTask();
    }

    public void submitForm(CallBackInterface callback, Activity context, String message, String name, String detail, String category, String number) {
        new BindPhoneTask(this, context, this.api, message, true, true, false, name, detail, category, number, callback).startTask();
    }

    public void verifyCode(CallBackInterface callback, Activity context, String code) {
        new ResponseInfoTask(this, context, this.api, "验证中...", true, true, false, code, callback).startTask();
    }

    public void setSettings(CallBackInterface callback, Activity context, String value, String page, String phone) {
        new BindLoginTask(this, context, this.api, "正在设置...", true, true, false, value, page, phone, context, callback).startTask();
    }

    public void loadByKey(String key, CallBackInterface callback) {
        // OperationBottomTask gets no activity and no loading text.
        new OperationBottomTask(this, this.api, false, false, key, callback).startTask();
    }

    public void postBeen(CallBackInterface callback, BaseBeen been, Activity activity, String message, boolean cancelable, boolean show, boolean forStatistics, boolean queryData) {
        postBeen(callback, been, activity, message, cancelable, show, forStatistics, queryData, false);
    }

    /**
     * isCallBackOnError is forwarded to BaseBeenTask; the shorter overload passes false.
     */
    public void postBeen(CallBackInterface callback, BaseBeen been, Activity activity, String message, boolean cancelable, boolean show, boolean forStatistics, boolean queryData, boolean isCallBackOnError) {
        new BaseBeenTask(this, activity, this.api, message, cancelable, show, forStatistics, queryData, been, isCallBackOnError, callback).startTask();
    }

    public void uploadFile(CallBackInterface callback, FileUploadBean bean, Activity activity, String message, boolean cancelable, boolean showProgress, boolean forStatistics) {
        new BookUploadTask(this, activity, this.api, message, cancelable, showProgress, forStatistics, bean, callback).startTask();
    }

    public void uploadFileRetry(CallBackInterface callback, FileUploadBean bean, Activity activity, String message, boolean cancelable, boolean showProgress, boolean forStatistics) {
        new FileUploadBeanTask(this, activity, this.api, message, cancelable, showProgress, forStatistics, bean, callback).startTask();
    }

    /**
     * Builds the push-preference bean from saved flags, turning each into 1 or 0, and posts it
     * with no loading text, no progress and isCallBackOnError set to true.
     */
    public void uploadPushSettings(Activity activity) {
        boolean isPushOn = AppPreferences.getAppFlagBoolean("isPushOnKey", AppPreferences.pushOnDefault.booleanValue());
        UploadBookUpdateInfo bean = new UploadBookUpdateInfo();
        // With the master switch on, all seven flags are copied; if only shelf updates and the
        // 12-14 slot are on, bookUpdateFlag and sendAt12 are 1 and the other five are 0.
        if (isPushOn) {
            boolean isActivityPushOn = AppPreferences.getAppFlagBoolean("isPushActivityOnKey", AppPreferences.pushActivityOnDefault.booleanValue());
            boolean isBookShelfUpdateOn = AppPreferences.getAppFlagBoolean("isPushBookShelfUpdateOnKey", AppPreferences.pushBookShelfUpdateDefault.booleanValue());
            boolean is8To10 = AppPreferences.getAppFlagBoolean("isPushBookShelfUpdateOnKey_8_10", AppPreferences.pushBookShelfUpdate8to10Default.booleanValue());
            boolean is12To14 = AppPreferences.getAppFlagBoolean("isPushBookShelfUpdateOnKey_12_14", AppPreferences.pushBookShelfUpdate12to14Default.booleanValue());
            boolean is18To20 = AppPreferences.getAppFlagBoolean("isPushBookShelfUpdateOnKey_18_20", AppPreferences.pushBookShelfUpdate18to20Default.booleanValue());
            boolean isSign = AppPreferences.getAppFlagBoolean("isPushCheckInOnKey", AppPreferences.pushCheckInOnDefault.booleanValue());
            boolean isPushQuan = AppPreferences.getAppFlagBoolean("isPushTaQuanDueOnKey", AppPreferences.pushTaskDefault.booleanValue());
            if (isBookShelfUpdateOn) {
                bean.setBookUpdateFlag(1);
            } else {
                bean.setBookUpdateFlag(0);
            }
            if (is8To10) {
                bean.setSendAt8(1);
            } else {
                bean.setSendAt8(0);
            }
            if (is12To14) {
                bean.setSendAt12(1);
            } else {
                bean.setSendAt12(0);
            }
            if (is18To20) {
                bean.setSendAt18(1);
            } else {
                bean.setSendAt18(0);
            }
            if (isActivityPushOn) {
                bean.setActivityFlag(1);
            } else {
                bean.setActivityFlag(0);
            }
            if (isSign) {
                bean.setAttendanceFlag(1);
            } else {
                bean.setAttendanceFlag(0);
            }
            if (isPushQuan) {
                bean.setTaquanExpireFlag(1);
            } else {
                bean.setTaquanExpireFlag(0);
            }
        } else {
            // With push off, four flags are zeroed and the three time-slot values are left as the
            // bean already holds them.
            bean.setBookUpdateFlag(0);
            bean.setActivityFlag(0);
            bean.setAttendanceFlag(0);
            bean.setTaquanExpireFlag(0);
        }
        postBeen(new UploadBookUpdateCallback(this), bean, activity, null, false, false, false, false, true);
    }
}
