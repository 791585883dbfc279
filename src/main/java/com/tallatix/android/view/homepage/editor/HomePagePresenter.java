/*
 * Drives the home screen's three tabs and a set of startup tasks. It owns the fragment list
 * (shelf, store, explore), which the adapter, the page listener and the callbacks all index into,
 * and it tracks which tab is shown. Other methods run one-off tasks when called: version
 * migration, cloud shelf backup, re-queuing missing chapter files, pop-up messages with an hourly
 * limit, a pre-delete report at most once a day, preset books with retries, and a check-in gift
 * dialog. Results come back through small callback classes in this package, which read and write
 * the presenter's package-private fields.
 */
package com.tallatix.android.view.homepage.editor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.google.gson.Gson;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.database.DatabaseCleaner;
import com.tallatix.android.common.database.ormlite.dao.PopMessageDao;
import com.tallatix.android.common.database.ormlite.dao.PreDeleteBookDao;
import com.tallatix.android.common.database.ormlite.table.PopMessageModel;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.call.api.PopMessageApi;
import com.tallatix.android.common.http.call.api.PresetBooksApi;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.DateUtils;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.component.actionqueue.Action;
import com.tallatix.android.component.actionqueue.ActionQueue;
import com.tallatix.android.component.popup.PopMessagePopup;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.model.BookShelfItemInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.json.CloudBookShelf;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;
import com.tallatix.android.model.json.result.CheckInGiftResult;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.network.api.BookshelfApi;
import com.tallatix.android.service.DownloadServer;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.bookstore.adapter.TabFragmentPagerAdapter;
import com.tallatix.android.view.customControls.PersonalCenterView;
import com.tallatix.android.view.homepage.bookstore.BaseHomeFragment;
import com.tallatix.android.view.homepage.bookstore.BookShelfFragment;
import com.tallatix.android.view.homepage.bookstore.BookstoreBrowserFragment;
import com.tallatix.android.view.homepage.bookstore.ExploreFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页的 Presenter。
 */
public class HomePagePresenter implements Action.OnActionFinishListener {
    /**
     * The order is fixed by createFragments: index 0 is the shelf, 1 the store and 2 explore.
     * BatchDownloadTask, the adapter and the page listener all depend on these positions.
     */
    List<BaseHomeFragment> fragments = new ArrayList<>();
    /**
     * Built during field initialisation, so it holds this presenter before the constructor body
     * runs. It only reads the fragments list once a page is selected.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new HomePageChangeListener(this);
    FragmentActivity activity;
    /**
     * This is the activity itself, cast in the constructor.
     */
    BookShelfPositionCallback positionCallback;
    PersonalCenterView personalCenterView;
    /**
     * Three speech data files under the TTS directory, which cleanTtsFiles removes on an upgrade.
     */
    private String ttsTextPath = AppConstants.getTtsDir() + "bd_etts_text.dat";
    private String ttsMalePath = AppConstants.getTtsDir() + "bd_etts_speech_male.dat";
    private String ttsFemalePath = AppConstants.getTtsDir() + "bd_etts_speech_female.dat";
    /**
     * Counts preset-book requests. PresetDataCallback schedules a retry only while this count is
     * below 2.
     */
    int retryCount = 0;
    private static final int MAX_RETRY_COUNT = 2;
    /**
     * Stays null until checkLeastReport creates it. LeastReportCallback uses it after a successful
     * upload.
     */
    PreDeleteBookDao preDeleteBookDao;
    PopMessageDao popMessageDao;
    /**
     * Set by switchFragment. previousFragment is the tab that was hidden on the last switch.
     */
    private BaseHomeFragment currentFragment;
    /**
     * Holds queued pop-up actions. Each one gets this presenter as its finish listener.
     */
    private ActionQueue actionQueue = new ActionQueue();
    private BaseHomeFragment previousFragment;

    /**
     * The activity must be both a FragmentActivity and a BookShelfPositionCallback, or one of the
     * casts throws ClassCastException. The fragments are built here so the adapter and the
     * listener can index them straight away.
     */
    public HomePagePresenter(Activity activity, PersonalCenterView centerView) {
        this.activity = (FragmentActivity) activity;
        this.positionCallback = (BookShelfPositionCallback) activity;
        this.personalCenterView = centerView;
        popMessageDao = new PopMessageDao();
        createFragments();
    }

    /**
     * Remembers the outgoing tab, then calls onHide on it and onShow on the new one, each only if
     * its view already exists. Passing null just clears the current tab. Example: selecting page 1
     * while on page 0 hides the shelf and shows the store.
     */
    public void switchFragment(BaseHomeFragment fragment) {
        previousFragment = currentFragment;
        currentFragment = fragment;
        if (previousFragment != null && previousFragment.isViewCreated()) {
            previousFragment.onHide();
        }
        if (currentFragment != null && currentFragment.isViewCreated()) {
            currentFragment.onShow();
        }
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 to 2.
     */
    public BaseHomeFragment getFragment(int position) {
        return fragments.get(position);
    }

    public void createFragments() {
        BookShelfFragment bookShelfFragment = new BookShelfFragment();
        BookstoreBrowserFragment bookstoreFragment = new BookstoreBrowserFragment();
        ExploreFragment exploreFragment = new ExploreFragment();
        fragments.add(bookShelfFragment);
        fragments.add(bookstoreFragment);
        fragments.add(exploreFragment);
    }

    public List<BaseHomeFragment> getFragments() {
        return fragments;
    }

    /**
     * The adapter is an inner class, so it reads this same fragments list, and its page count
     * follows the list size.
     */
    public HomePageAdapter createAdapter() {
        return new HomePageAdapter(activity.getSupportFragmentManager());
    }

    public void refreshAllFragments() {
        for (int i = 0; i < fragments.size(); i++) {
            BaseHomeFragment fragment = fragments.get(i);
            if (fragment != null) {
                fragment.onRefresh();
            }
        }
    }

    /**
     * Returns the saved tab index, or 0 (the shelf) when nothing has been saved.
     */
    public int getSavedMainPosition() {
        return AppPreferences.getAppFlagIntAlt("themainposition", 0);
    }

    /**
     * Uploads the reading positions of books changed since the last accepted backup. The per-user
     * key holds that time and is empty before the first backup. Books are queried from that time
     * on, and nothing is sent when none qualify. Each entry carries the book id, one shared backup
     * time, the chapter number and the offset.
     */
    public void backupCloudBookShelf() {
        BookShelfDao bookShelfDao = new BookShelfDao();
        String username = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
        String lastCloudBackupTime = AppPreferences.getAppFlagStringEmpty(username + "cloudBookShelf");
        List<BookInfo> bookInfo = bookShelfDao.queryNoPathBooksSince(lastCloudBackupTime);
        if (bookInfo == null || bookInfo.size() == 0) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        CloudBookShelf cloudBookShelf = new CloudBookShelf();
        String nowDateTime = AppUtils2.getNowDateTimeSecond();
        try {
            for (BookInfo info : bookInfo) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bookId", info.getBookId());
                jsonObject.put("backupTime", nowDateTime);
                // Chapter 0 is reported as 1. For example, a book at chapter 0 with offset 120 is
                // sent as readPartNum 1 and bookOffset 120.
                if (info.getChapterInfo().getChapterNum() == 0) {
                    jsonObject.put("readPartNum", 1);
                } else {
                    jsonObject.put("readPartNum", info.getChapterInfo().getChapterNum());
                }
                jsonObject.put("bookOffset", info.getChapterInfo().getBookOffset());
                jsonArray.put(jsonObject);
            }
            // If building the JSON throws, setCloudBookShelfList is never called, and the isEmpty
            // check below decides whether anything is sent.
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("cloudBookShelfList", jsonArray);
            cloudBookShelf.setCloudBookShelfList(jsonObject1.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (!TextUtils.isEmpty(cloudBookShelf.getCloudBookShelfList())) {
            Log.e("lihua", ">>>备份");
            // nowDateTime goes to the callback, so the saved mark equals the backupTime written
            // into the uploaded entries.
            new UserActions().postBeen(new BookShelfBackupCallback(this, username, nowDateTime), cloudBookShelf, activity, "", false, true, true, false, true);
        }
    }

    /**
     * Compares the stored version name with the running version, falling back to an older key when
     * the first is empty. An upgrade (a stored value that differs) sets the guide and push-dialog
     * flags, marks the user as old, syncs account info, saves the new version, migrates task flags
     * and moves the weekly-time marker. It then deletes the legacy directory for versions that are
     * old enough and removes the TTS files. On a fresh install or the same version, it only loads
     * user privileges when logged out.
     */
    public void checkVersionAndMigrate() {
        String oldVersion = AppPreferences.getAppFlagStringEmpty("versionName");
        if (TextUtils.isEmpty(oldVersion)) {
            oldVersion = AppPreferences.getAppFlagStringEmpty("APPVersionName");
        }
        String newVersion = AppUtils.getFullVersion();
        if (!newVersion.equals(oldVersion) && !TextUtils.isEmpty(oldVersion)) {
            System.out.println("TD老用户");
            //如果老更新到本版本，显示bookBar引导图
            String subVersion = oldVersion.substring(oldVersion.indexOf(".") + 1, oldVersion.length() - 1);
            String highVersion = subVersion.substring(0, subVersion.indexOf("."));
            if (highVersion.compareTo("4") < 0) {
                AppPreferences.setAppFlagBoolean("isShowBookBarGuideKey", true);
            }
            AppPreferences.setAppFlagBoolean("is_show_open_push_dialog", true);
            AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey("oldUser"), true);
            new UserActions().syncAccountInfo(activity, new LoginResultCallback(this));
            AppPreferences.setAppFlagString("versionName", newVersion);
            AppPreferences.migrateTaskFlags();
            updateTotalTimeWeek();
            try {
                // Joins the second and third fields as digits. For example, "5.3.10" becomes
                // "310", which is below 386, so the legacy directory is deleted. Any exception
                // from parsing or deleting is ignored.
                String[] str = oldVersion.replace(".", "@").split("@");
                if (Integer.parseInt(str[1] + str[2]) < 386)
                    FileUtil.deleteFile(AppConstants.getLegacyDir());
            } catch (Exception e) {
                //解析错误时，异常先捕捉忽略
            }
            cleanTtsFiles();
        } else {
            System.out.println("TD新用户");
            if (!ApplicationData.instance.getSessionHelper().isLoggedIn()) {
                new UserActions().loadUserPrivilege((Activity) activity, null);
            }
        }
        // Runs after either branch, so a first install records its version. An upgrade has already
        // saved it above.
        if (TextUtils.isEmpty(oldVersion)) {
            AppPreferences.setAppFlagString("versionName", newVersion);
        }
    }

    /**
     * Deletes each of the three TTS files that exists, then runs DatabaseCleaner regardless.
     */
    private void cleanTtsFiles() {
        if (FileUtil.fileExists(ttsTextPath)) {
            FileUtil.deleteFile(ttsTextPath);
        }
        if (FileUtil.fileExists(ttsMalePath)) {
            FileUtil.deleteFile(ttsMalePath);
        }
        if (FileUtil.fileExists(ttsFemalePath)) {
            FileUtil.deleteFile(ttsFemalePath);
        }
        new DatabaseCleaner().clean();
    }

    /**
     * Leaves everything untouched when the old per-user weekly value is empty. Otherwise it stores
     * the current time under the new key and removes the old one. If reading the old value throws,
     * the exception is ignored and the move still happens.
     */
    private void updateTotalTimeWeek() {
        try {
            if (TextUtils.isEmpty(AppPreferences.getTaduTaskString(AppPreferences.buildUserKey("totalTimeWeek"), ""))) {
                return;
            }
        } catch (Exception e) {
        }
        AppPreferences.setTaduTaskLong(AppPreferences.buildUserKey("totalTimeWeekNew"), AppUtils2.getCurrentTimeMillis());
        AppPreferences.removeTaduTask(AppPreferences.buildUserKey("totalTimeWeek"));
    }

    /**
     * Runs on an io thread and walks every shelf item, opening folders one level deep, to queue
     * missing chapters for each book. Nothing is emitted; the observable only moves the work off
     * the calling thread.
     */
    public void prepareChapterDownloads() {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            List<BookInfo> allBooks = new BookShelfDao().getAllBooks();
            if (allBooks != null && allBooks.size() > 0) {
                ChapterDao chapterDao = new ChapterDao();
                for (BookShelfItemInfo item : allBooks) {
                    if (item instanceof BookShelfFolderInfo) {
                        BookShelfFolderInfo folder = (BookShelfFolderInfo) item;
                        for (BookInfo book2 : folder.getBookInfos()) {
                            queueMissingChapters(chapterDao, book2);
                        }
                    } else if (item instanceof BookInfo) {
                        BookInfo book = (BookInfo) item;
                        queueMissingChapters(chapterDao, book);
                    }
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * A book with no chapter rows, or with no missing files, starts nothing.
     */
    private void queueMissingChapters(ChapterDao chapterDao, BookInfo book) {
        List<ChapterInfo> chapterInfos = chapterDao.queryChapters(book.getBookId());
        if (chapterInfos != null && chapterInfos.size() > 0) {
            List<BatchDownloadListResultInfo> downloadList = new ArrayList<>();
            for (ChapterInfo chapter : chapterInfos) {
                // A chapter counts as missing when bookDir/bookId/bookId_chapterNum.TDZ does not
                // exist. For example, book 42, chapter 7 is looked up as 42/42_7.TDZ.
                if (!FileUtil.fileExists(AppConstants.getBookDir() + book.getBookId() + "/", book.getBookId() + "_" + chapter.getChapterNum() + ".TDZ")) {
                    BatchDownloadListResultInfo downloadListBook = new BatchDownloadListResultInfo();
                    downloadListBook.setBookId(chapter.getBookID());
                    downloadListBook.setChapterUrl(chapter.getChapterUrl());
                    downloadListBook.setChapterNum(chapter.getChapterNum());
                    downloadListBook.setResourceType(chapter.getResourceType());
                    downloadListBook.setResourceUrl(chapter.getResourceUrl());
                    downloadListBook.setMd5(chapter.getMd5());
                    downloadList.add(downloadListBook);
                }
            }
            if (downloadList.size() > 0) {
                String filePath = AppConstants.getBookDir();
                // The millisecond suffix gives each saved list its own file name, even for the
                // same book.
                String str = book.getBookId() + "_" + System.currentTimeMillis() + ".data";
                String tempPath = filePath + str;
                FileUtil.saveObject(downloadList, filePath, str);
                // startService is posted to the UI thread because this code runs on the io thread
                // from prepareChapterDownloads. The service gets the list file path and an empty
                // bookId.
                activity.runOnUiThread(() -> {
                    Intent intent = new Intent(activity, DownloadServer.class);
                    intent.putExtra("tempPath", tempPath);
                    intent.putExtra("bookId", "");
                    activity.startService(intent);
                });
            }
        }
    }

    /**
     * Does nothing for an empty username. The callback gets the request time, so it can save that
     * time on success, and the count as read before checkPopMessage changed it, so it can restore
     * the count on failure.
     */
    public void loadPopMessages(long thisTimeStamp, int number) {
        String userName = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
        if (!TextUtils.isEmpty(userName))
            new LoginPromptHelper()
                    .buildRequest(null)
                    .create(PopMessageApi.class)
                    .getPopMessages()
                    .enqueue(new PopMessageCallback(this, thisTimeStamp, userName, number));
    }

    /**
     * Limits message fetches per hour while AppUtils2.isAdOpen(1) is true. Within an hour of the
     * last successful fetch, calls that find a count of 0 or 1 raise the count and fetch. After
     * that, no fetch is made, and a stored position-1 message for this user, if any, is queued
     * instead. Once an hour has passed, the count restarts at 1 and a fetch is made. Example: last
     * fetch 30 minutes ago and count 2 means no request, and the cached pop-up is shown.
     */
    public void checkPopMessage() {
        long last_updateTimeStamp = AppPreferences.getAppFlagLong("pop_message_last_update_time_stamp", 0);
        int number = AppPreferences.getAppFlagIntAlt("pop_message_show_times_for_hour", 0);
        long thisTimeStamp = System.currentTimeMillis();
        if (AppUtils2.isAdOpen(1)) {
            if ((thisTimeStamp - last_updateTimeStamp) < 1000 * 60 * 60) {
                if (number < 2) {
                    AppPreferences.setAppFlagInt("pop_message_show_times_for_hour", number + 1);
                    loadPopMessages(thisTimeStamp, number);
                } else {
                    String username = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
                    PopMessageModel message = popMessageDao.queryByPositionAndUser(1, username);
                    if (message != null) {
                        enqueueAction(new PopMessagePopup(activity, message));
                    }
                }
            } else {
                AppPreferences.setAppFlagInt("pop_message_show_times_for_hour", 1);
                loadPopMessages(thisTimeStamp, number);
            }
        }
    }

    /**
     * Sends the oldest batch of pre-deleted book ids only when the last report was on an earlier
     * calendar day and more than four hours ago. LeastReportCallback deletes that batch and saves
     * the time only on success.
     */
    public void checkLeastReport() {
        long lastReportTime = AppPreferences.getAppFlagLong("least_report_timestamp", 0);
        long timeTamp = System.currentTimeMillis();
        boolean isSameDay = DateUtils.isSameDayMillis(lastReportTime, timeTamp);
        Observable
                .just(timeTamp)
                .filter((io.reactivex.functions.Predicate<Long>) t -> !isSameDay && ((timeTamp - lastReportTime) > (1000 * 60 * 60 * 4)))
                .flatMap(t -> {
                    if (preDeleteBookDao == null)
                        preDeleteBookDao = new PreDeleteBookDao();
                    return preDeleteBookDao.queryOldestBatch();
                })
                .flatMap(Observable::fromIterable)
                .reduce("", (s, book) -> s + book.getBookId() + ",")
                .filter((io.reactivex.functions.Predicate<String>) s -> !TextUtils.isEmpty(s))
                .map(s -> s.substring(0, s.length() - 1))
                .flatMapObservable(s -> ApiClient.getInstance().create(BookshelfApi.class).uploadBookshelf(s).compose(RequestScheduler.applySchedulers()))
                .subscribe(new LeastReportCallback(this, activity, timeTamp));
    }

    /**
     * Returns true when the master push switch is off, or when all four category switches are off.
     * Each switch falls back to its AppPreferences default. Example: master on and only check-in
     * on gives false.
     */
    public boolean isPushDisabled() {
        boolean allPush = AppPreferences.getAppFlagBoolean("isPushOnKey", AppPreferences.pushOnDefault);
        boolean updatePush = AppPreferences
                .getAppFlagBoolean("isPushBookShelfUpdateOnKey", AppPreferences.pushBookShelfUpdateDefault);
        boolean eventPush = AppPreferences
                .getAppFlagBoolean("isPushActivityOnKey", AppPreferences.pushActivityOnDefault);
        boolean signEndPush = AppPreferences
                .getAppFlagBoolean("isPushCheckInOnKey", AppPreferences.pushCheckInOnDefault);
        boolean taskPush = AppPreferences.getAppFlagBoolean("isPushTaQuanDueOnKey", AppPreferences.pushTaskDefault);
        // True when at least one category switch is on.
        boolean pushNothingOpen = updatePush || eventPush || signEndPush || taskPush;
        return !allPush || !pushNothingOpen;
    }

    /**
     * The listener is set before adding, so finishing any queued action calls onActionFinish.
     */
    public void enqueueAction(Action action) {
        action.setActionFinishListener(this);
        actionQueue.add(action);
    }

    public int getQueueSize() {
        return actionQueue.size();
    }

    /**
     * Any action's finish clears the whole action queue.
     */
    @Override
    public void onActionFinish() {
        actionQueue.clear();
    }

    /**
     * Every call, including retries from PresetRetryRunnable, raises retryCount before the
     * request. Starting from 0, the first failure leaves the count at 1 and schedules a retry; a
     * second failure leaves it at 2 and stops, so at most two requests are made.
     */
    public void loadPresetBooks() {
        retryCount++;
        ApiClient.getInstance().create(PresetBooksApi.class).getPresetBooks().compose(RequestScheduler.scheduleBackground()).subscribe(new PresetDataCallback(this, activity));
    }

    /**
     * The task saves the books on a background thread and then reloads the shelf tab.
     */
    public void downloadPresetBooks(List<BookInfo> bookInfos) {
        new BatchDownloadTask(this, activity, bookInfos).execute();
    }

    /**
     * Shows a stored check-in gift once. When the per-user string is non-empty and isFirstStart is
     * true, the string is parsed with Gson, the dialog is shown, the string is cleared so the
     * dialog won't appear again, and false is returned. Otherwise the argument is returned
     * unchanged.
     */
    public boolean checkCheckInGift(boolean isFirstStart) {
        String isShowCheckPop =
                AppPreferences.getTaduTaskString(
                        "check_in_gift" + ApplicationData.instance.getSessionHelper().getUserInfo().getUsername(),
                        null);

        if (!TextUtils.isEmpty(isShowCheckPop) && isFirstStart) {
            CheckInGiftResult gift = new Gson().fromJson(isShowCheckPop, CheckInGiftResult.class);
            AppDialogHelper.showNoviceGiftDialog(activity, gift);
            isFirstStart = false;
            AppPreferences.setTaduTaskString(
                    "check_in_gift" + ApplicationData.instance.getSessionHelper().getUserInfo().getUsername(),
                    "");
        }
        return isFirstStart;
    }

    /**
     * Pages map straight to the fragments list. Each entry is cast to a support Fragment, so every
     * BaseHomeFragment in it must also be one.
     */
    public class HomePageAdapter extends TabFragmentPagerAdapter {
        public HomePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment createFragment(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
