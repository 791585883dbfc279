/*
 * Loads a chapter's text together with its ad state, checks the response against the locally
 * stored neighbouring chapters, and on success downloads the chapter and its ad files and updates
 * the stored chapter and ad counters. loadChapterWithAds runs in the background: it reads the
 * previous, current and next chapters and the stored ad record, calls the API (repeating it once
 * after a user status check on status 152), then validates and persists. A non-null callback gets
 * the response's book info on success and null on any other status, a mismatch or an exception.
 * The method only returns null, so onChapterLoaded receives null.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.database.AdDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.component.cdn.CdnManager;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.model.ADInfo;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.TextResponseInfo;
import com.tallatix.android.view.reader.BookActivity;

import java.util.ArrayList;
import java.util.List;

class ChapterWithAdsLoadTask extends ApiTask {
    final UserActions owner;
    final BookInfo book;
    final ChapterInfo chapter;
    final BookActivity activity;
    final CallBackInterface callback;

    ChapterWithAdsLoadTask(UserActions actions, Activity context, RequestConfig config, String tag, boolean hasBackup,
            boolean showLoading, boolean allowCancel, BookInfo book, ChapterInfo chapter, BookActivity activity,
            CallBackInterface callback) {
        super(context, config, tag, hasBackup, showLoading, allowCancel);
        this.owner = actions;
        this.book = book;
        this.chapter = chapter;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        onChapterLoaded((TextResponseInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return loadChapterWithAds();
    }

    public TextResponseInfo loadChapterWithAds() {
        try {
            ChapterDao dao = new ChapterDao();
            ChapterInfo previous = dao.getChapter(book.getBookId(), chapter.getChapterNum() - 1);
            ChapterInfo current = dao.getChapter(book.getBookId(), chapter.getChapterNum());
            // Neighbours are looked up by number minus and plus one; a missing row is allowed and
            // only skips the matching check further down.
            ChapterInfo next = dao.getChapter(book.getBookId(), chapter.getChapterNum() + 1);
            String prevId = "";
            int prevNum = 0;
            // adId and adNum keep "" and 0 unless both ad types are non-empty and an ADInfo is
            // stored for that pair.
            String adId = "";
            int adNum = 0;
            if ((chapter.getChapterId() == null || chapter.getChapterId().length() <= 0) && current != null) {
                chapter.setChapterId(current.getChapterId());
            }
            if (previous != null) {
                prevId = previous.getChapterId();
                prevNum = previous.getChapterNum();
            }
            // Both types must be non-empty; for example type1 "x" with an empty type2 sends 0 and
            // "" just like a book without ads.
            if (book.getADType1() != null && book.getADType1().length() > 0 && book.getADType2() != null && book.getADType2().length() > 0) {
                ADInfo ad = new AdDao().getAd(book.getADType1(), book.getADType2());
                if (ad != null) {
                    adId = ad.getID();
                    adNum = ad.getNum();
                }
            }
            boolean autoPay = AppPreferences.getAutoPayBoolean(book.getBookId());
            TextResponseInfo response = owner.api.fetchChapterText(book.getBookId(), chapter.getChapterNum(), chapter.getChapterId(),
                    chapter.getChapterOffset(), true, prevNum, prevId, book.getADType1(), book.getADType2(), adNum, adId, autoPay);
            // The repeat uses identical arguments; if it returns 152 again, that status is not 100
            // and the response is dropped in the else branch.
            if (response.getResponseInfo().getStatus() == 152) {
                owner.checkUserStatus();
                response = owner.api.fetchChapterText(book.getBookId(), chapter.getChapterNum(), chapter.getChapterId(),
                        chapter.getChapterOffset(), true, prevNum, prevId, book.getADType1(), book.getADType2(), adNum, adId, autoPay);
            }
            if (response.getResponseInfo().getStatus() == 100) {
                // Discard the response if it does not match the locally stored chapters
                boolean mismatch = false;
                // With a stored current chapter, its number must equal the response's chapter
                // number and a non-empty stored id must equal the response's id; a null or empty
                // id skips the id part. For example stored chapter 12 with id "a" against a
                // response for chapter 12 with id "b" is a mismatch. Without a stored row, the
                // caller's chapter is compared the same way.
                if (current != null) {
                    String currentId = current.getChapterId();
                    if (current.getChapterNum() != response.getChapterInfo().getChapterNum()
                            || (currentId != null && currentId.length() > 0 && !currentId.equals(response.getChapterInfo()
                                    .getChapterId()))) {
                        mismatch = true;
                    }
                } else {
                    String currentId = chapter.getChapterId();
                    if (chapter.getChapterNum() != response.getChapterInfo().getChapterNum() || (currentId != null
                            && currentId.length() > 0 && !currentId.equals(response.getChapterInfo().getChapterId()))) {
                        mismatch = true;
                    }
                }
                // The previous and next ids are compared with the response's pre and next chapter
                // ids only when the row exists, its id is non-empty and no mismatch has been found
                // yet.
                if (!mismatch && previous != null) {
                    String prevCheck = previous.getChapterId();
                    if (prevCheck != null && prevCheck.length() > 0 && !prevCheck.equals(response.getPreChapterID())) {
                        mismatch = true;
                    }
                }
                if (!mismatch && next != null) {
                    String nextCheck = next.getChapterId();
                    if (nextCheck != null && nextCheck.length() > 0 && !nextCheck.equals(response.getNextChapterID())) {
                        mismatch = true;
                    }
                }
                // A mismatch turns the response into null, so nothing is downloaded or saved and
                // the callback receives null.
                if (mismatch) {
                    response = null;
                } else {
                    String chapterUrl = response.getChapterInfo().getChapterUrl();
                    CdnManager.CdnLookupResult cdnResult = CdnManager.getInstance().selectCdn(chapterUrl, activity);
                    // Hands the response, the CDN lookup result for the chapter URL and the URL
                    // itself to the owner's loadChapterWithBackup before the ad files are fetched.
                    owner.loadChapterWithBackup(response, cdnResult, chapterUrl);
                    // Each ad download has its own try block, so a failed pre-chapter ad neither
                    // stops the end ad download nor the database updates that follow.
                    try {
                        String preAdUrl = response.getChapterPreAdURL();
                        if (preAdUrl != null && preAdUrl.length() > 0) {
                            // Files go to BOOK_DIR plus the book id and a slash, named book id,
                            // underscore, chapter number and a suffix; for book 7, chapter 3 this
                            // gives "7_3_p.TDAZ" here and "7_3_e.TDAZ" for the end ad.
                            FileUtil.downloadFile(preAdUrl, AppConstants.BOOK_DIR + response.getBookInfo().getBookId()
                                    + "/", response.getBookInfo().getBookId() + "_" + response.getChapterInfo()
                                    .getChapterNum() + "_p.TDAZ");
                        }
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    try {
                        String endAdUrl = response.getChapterEndAdURL();
                        if (endAdUrl != null && endAdUrl.length() > 0) {
                            FileUtil.downloadFile(endAdUrl, AppConstants.BOOK_DIR + response.getBookInfo().getBookId()
                                    + "/", response.getBookInfo().getBookId() + "_" + response.getChapterInfo()
                                    .getChapterNum() + "_e.TDAZ");
                        }
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    ChapterDao chapterDao = new ChapterDao();
                    List<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
                    chapters.add(response.getChapterInfo());
                    chapterDao.saveChapters(chapters, true);
                    String type1 = response.getBookInfo().getADType1();
                    String type2 = response.getBookInfo().getADType2();
                    // The ad record is keyed by the ad types in the response's book info, not the
                    // ones the request was built from.
                    if (type1 != null && type1.length() > 0 && type2 != null && type2.length() > 0) {
                        AdDao adDao = new AdDao();
                        ADInfo ad = adDao.getAd(type1, type2);
                        if (ad == null) {
                            // When no record exists for the pair, a new ADInfo is created with
                            // only the two types set.
                            ad = new ADInfo();
                            ad.setType1(type1);
                            ad.setType2(type2);
                        }
                        // Only a non-empty ad id from the response overwrites the stored one.
                        if (response.getAdID() != null && response.getAdID().length() > 0) {
                            ad.setID(response.getAdID());
                        }
                        // A clean-ad response resets both the stored count and the book info's
                        // count to 0; otherwise both grow by one, e.g. 4 becomes 5, and the stored
                        // count is what the next request sends as adNum.
                        if (response.getIsCleanAD()) {
                            ad.setNum(0);
                            response.getBookInfo().setNum(0);
                        } else {
                            ad.setNum(ad.getNum() + 1);
                            response.getBookInfo().setNum(response.getBookInfo().getNum() + 1);
                        }
                        adDao.saveAd(ad);
                    }
                }
            } else {
                response = null;
            }
            if (callback != null) {
                if (response != null) {
                    callback.callBack(response.getBookInfo());
                } else {
                    callback.callBack(null);
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
            // On any exception a non-null callback still receives null, so the caller gets an
            // answer on this path too.
            if (callback != null) {
                callback.callBack(null);
            }
        }
        return null;
    }

    public void onChapterLoaded(TextResponseInfo result) {
    }
}
