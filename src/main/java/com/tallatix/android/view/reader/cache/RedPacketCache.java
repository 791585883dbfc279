/*
 * Limits how often two red packet requests are made and caches what they return. fetchRedPackets
 * asks for the shared red paper images at most once per six hours under the fixed key 3054.
 * fetchChapterRedPackets asks for one book's chapter red packets at most once per three hours and
 * otherwise serves the stored packets from redPacketDao. In both, the time check reads
 * RequestIntervalDao, and the new time is recorded before the network call. The response goes to a
 * callback class that calls back into cacheBitmaps or saveBitmapForBook. Those methods download
 * the seal and open images and delete the previous paper's local files that the new one no longer
 * uses.
 */
package com.tallatix.android.view.reader.cache;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observable;

import com.google.gson.Gson;
import com.tallatix.android.common.database.ormlite.dao.RedPacketsIndexDao;
import com.tallatix.android.common.database.ormlite.dao.RedPaperBitmapDao;
import com.tallatix.android.common.database.ormlite.dao.RequestIntervalDao;
import com.tallatix.android.common.database.ormlite.table.RedPacketsIndexModel;
import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.tallatix.android.common.download.DownloadManager;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.network.api.RedPaperApi;

import java.util.List;

public class RedPacketCache {
    private static final long REQUEST_INTERVAL_MS = 2 * 60 * 1000; // ms

    private RequestIntervalDao cacheDao = new RequestIntervalDao();

    /**
     * Package-private so ChapterRedPaperCallback can save the packets it receives.
     */
    RedPacketsIndexDao redPacketDao = new RedPacketsIndexDao();

    public void fetchRedPackets(Context context) {
        // The outer chain has no subscribeOn, so the filter's database read runs on the calling
        // thread; scheduleBackground schedules only the inner request. The time is recorded before
        // flatMap, so a failed request still waits the full interval.
        Observable.just(System.currentTimeMillis())
                .filter(now -> {
                    long lastRequest = cacheDao.getLatestUpdateDate(3054,
                            "type_red_packets");
                    // 21,600,000 ms is six hours. A request made seven hours ago gives 25,200,000
                    // ≥ 21,600,000, so it fetches.
                    boolean shouldFetch = now - lastRequest >= 21600000L;
                    AppLogger.debug("是否请求随机红包？-->"+shouldFetch);
                    return shouldFetch;
                })
                .doOnNext(now -> AppLogger.debug("请求结束，保存随机红包最后请求时间"))
                .doOnNext(now -> cacheDao.recordUpdate(3054, "type_red_packets"))
                .flatMap(now ->
                        ApiClient.getInstance().create(RedPaperApi.class)
                                .fetchRedPaperBackground()
                                .compose(RequestScheduler.scheduleBackground()))
                .subscribe(new RedPaperBitmapCallback(this, context));
    }

    /**
     * Keeps the global red paper as JSON in the red_paper_bitmap preference. Both new images are
     * fetched on every call, before the comparison. When the papers are equal it returns early
     * without rewriting the preference. Otherwise each old image file is deleted unless the new
     * paper uses the same URL. Example: old seal A and open B, new seal A and open C, keeps A's
     * file and deletes B's.
     */
    void cacheBitmaps(RedPaperBitmapModel data) {
        if(data == null){
            return;
        }
        Gson gson = new Gson();
        String oldPaperStr = AppPreferences.getAppFlagStringEmpty("red_paper_bitmap");
        DownloadTask task = new DownloadTask();
        task.setUrl(data.getSealPic());
        DownloadTask task2 = new DownloadTask();
        task2.setUrl(data.getOpenPic());
        DownloadManager.getInstance().fetch(task);
        DownloadManager.getInstance().fetch(task2);
        if(!TextUtils.isEmpty(oldPaperStr)){
            RedPaperBitmapModel oldPaper = gson.fromJson(oldPaperStr, RedPaperBitmapModel.class);
            if(oldPaper.equals(data)){
                return;
            }else {
                // One task is reused for both old URLs. getLocalFile is read after each setUrl, so
                // each delete targets the file for the URL just set.
                DownloadTask oldTask= new DownloadTask();
                oldTask.setUrl(oldPaper.getSealPic());
                if (!usesUrl(data, oldPaper.getSealPic())) oldTask.getLocalFile().delete();
                oldTask.setUrl(oldPaper.getOpenPic());
                if (!usesUrl(data, oldPaper.getOpenPic())) oldTask.getLocalFile().delete();
            }
        }
        AppPreferences.setAppFlagString("red_paper_bitmap",gson.toJson(data));
    }

    /**
     * Per-book variant stored in RedPaperBitmapDao; it is skipped for an empty book id or null
     * data. The passed model is given the book id before it is saved.
     */
    final void saveBitmapForBook(String bookId, RedPaperBitmapModel data) {
        if (!TextUtils.isEmpty(bookId) && data != null) {
            RedPaperBitmapDao paperDao = new RedPaperBitmapDao();
            DownloadTask task = new DownloadTask();
            task.setUrl(data.getSealPic());
            DownloadTask task2 = new DownloadTask();
            task2.setUrl(data.getOpenPic());
            DownloadManager.getInstance().fetch(task);
            DownloadManager.getInstance().fetch(task2);

            RedPaperBitmapModel oldPaper = paperDao.findActivePaper(bookId);
            // data is non-null here, so data.equals is safe to call first. A null oldPaper means
            // there is nothing to delete.
            if (!data.equals(oldPaper) && oldPaper != null) {
                DownloadTask oldTask= new DownloadTask();
                oldTask.setUrl(oldPaper.getSealPic());
                if (!usesUrl(data, oldPaper.getSealPic())) oldTask.getLocalFile().delete();
                oldTask.setUrl(oldPaper.getOpenPic());
                if (!usesUrl(data, oldPaper.getOpenPic())) oldTask.getLocalFile().delete();
            }
            data.setBookId(bookId);
            paperDao.savePaper(data);
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null old URL counts as used when the new
     * paper also has a null picture URL.
     */
    private static boolean usesUrl(RedPaperBitmapModel paper, String url) {
        return TextUtils.equals(url, paper.getSealPic()) || TextUtils.equals(url, paper.getOpenPic());
    }

    /**
     * 每3小时请求一次
     */
    public void fetchChapterRedPackets(Context context, String bookId, RedPacketsListener listener) {
        // 10,800,000 ms is three hours. When a request is not due, the listener gets
        // redPacketDao's available packets synchronously on the calling thread. When it is due,
        // the listener hears only from ChapterRedPaperCallback.onSuccess, with the server's list.
        Observable.just(System.currentTimeMillis())
                .filter(now -> {
                    long lastRequest = cacheDao.getLatestUpdateDate(bookId, "type_chapter_red_packets");
                    boolean shouldFetch = now - lastRequest >= 10800000L;
                    AppLogger.debug("是否请求章节红包？-->"+shouldFetch);
                    if(!shouldFetch){  // 此次不请求，请求数据库
                        listener.onRedPacketsLoaded(redPacketDao.getAvailablePackets(bookId));
                    }
                    return shouldFetch;
                })
                .doOnNext(now -> AppLogger.debug("请求结束，保存章节红包最后请求时间"))
                .doOnNext(now -> cacheDao.recordUpdate(bookId, "type_chapter_red_packets"))
                .flatMap(now ->
                        ApiClient.getInstance().create(RedPaperApi.class)
                                .fetchChapterRedPapers(bookId)
                                .compose(RequestScheduler.scheduleBackground()))
                .subscribe(new ChapterRedPaperCallback(this, context, listener, bookId));
    }

    /**
     * Called with either the stored or the freshly fetched chapter packets, depending on whether
     * the three-hour interval has passed.
     */
    public interface RedPacketsListener {
        void onRedPacketsLoaded(List<RedPacketsIndexModel> chapterList);
    }
}
