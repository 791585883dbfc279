/*
 * Fetches a chapter's text for the reader activity, reconciles the local chapter table and ad
 * counters with the server reply, and hands the reply to BookActivity. loadChapterText first
 * registers a GetTextInfo with the activity and reads the chapter and its two neighbours from
 * ChapterDao. It then sends one request, retried once after checkUserStatus on status 152. On
 * status 100 it may wipe the book's caches, starts loading the chapter through CdnManager and
 * owner.loadChapterWithBackup, downloads optional ad files, saves the chapter and updates the ad
 * record. Statuses 100, 104, 120, 121, 140 and 149 are returned, and any other status throws a
 * ResponseException. onError and onTextLoaded route the outcome back to the activity.
 */
package com.tallatix.android.common.task;

import android.app.Activity;
import android.text.TextUtils;

import com.tallatix.android.common.exception.NetworkUnavailableException;
import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.database.AdDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.component.cdn.CdnManager;
import com.tallatix.android.model.ADInfo;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.GetTextInfo;
import com.tallatix.android.model.TextResponseInfo;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.reader.BookActivity;

import java.util.ArrayList;
import java.util.List;

class ChapterTextTask extends ApiTask {
    final UserActions owner;
    final BookInfo bookInfo;
    final ChapterInfo chapterInfo;
    final boolean composeDir;
    final boolean isNextChapter;
    final boolean isFinishActivity;
    final BookActivity readerActivity;
    final boolean forceReload;

    /**
     * The first six arguments go to ApiTask, and the rest are kept as request parameters and the
     * target reader activity.
     */
    ChapterTextTask(UserActions userActions, Activity activity, RequestConfig requestConfig, String apiKey, boolean showDiagram, boolean showToast, boolean isHide,
            BookInfo bookInfo, ChapterInfo chapterInfo, boolean composeDir, boolean isNextChapter, boolean isFinishActivity, BookActivity readerActivity, boolean forceReload) {
        super(activity, requestConfig, apiKey, showDiagram, showToast, isHide);
        this.owner = userActions;
        this.bookInfo = bookInfo;
        this.chapterInfo = chapterInfo;
        this.composeDir = composeDir;
        this.isNextChapter = isNextChapter;
        this.isFinishActivity = isFinishActivity;
        this.readerActivity = readerActivity;
        this.forceReload = forceReload;
    }

    @Override
    public void onSuccess(Object o) {
        onTextLoaded((TextResponseInfo) o);
    }

    @Override
    public Object doInBackground() throws Exception {
        return loadChapterText();
    }

    /**
     * The GetTextInfo is set on the activity before any request, so the activity holds the request
     * flags even if the fetch fails. Case 149 later edits this same object.
     */
    public TextResponseInfo loadChapterText() throws Exception {
        GetTextInfo getTextInfo = new GetTextInfo();
        getTextInfo.setBookInfo(bookInfo);
        getTextInfo.setChapterInfo(chapterInfo);
        getTextInfo.setComposeDir(composeDir);
        getTextInfo.setIsNextChapter(isNextChapter);
        getTextInfo.setIsFinishActivity(isFinishActivity);
        this.readerActivity.setTextInfo(getTextInfo);
        ChapterDao chapterDao = new ChapterDao();
        // Neighbours are read by chapter number, so a request for chapter 5 reads rows 4, 5 and 6
        // from the local table. Any of the three may be null.
        ChapterInfo lastChapter = chapterDao.getChapter(this.bookInfo.getBookId(), this.chapterInfo.getChapterNum() - 1);
        ChapterInfo chapter = chapterDao.getChapter(this.bookInfo.getBookId(), this.chapterInfo.getChapterNum());
        ChapterInfo nextChapter2 = chapterDao.getChapter(this.bookInfo.getBookId(), this.chapterInfo.getChapterNum() + 1);
        int targetChapterNum = 0;
        String preChapterId = "";
        // An empty or null chapter id is filled from the stored row with the same number, when
        // such a row exists.
        if (this.chapterInfo.getChapterId() == null || this.chapterInfo.getChapterId().length() <= 0) {
            if (chapter != null) {
                this.chapterInfo.setChapterId(chapter.getChapterId());
            }
        }

        // Reading forward sends the previous chapter's id and number, and reading backward sends
        // the next chapter's. With no such neighbour the request carries "" and 0. For example,
        // moving forward to chapter 5 with chapter 4 stored sends chapter 4's id and the number 4.
        if (this.isNextChapter) {
            if (lastChapter != null) {
                preChapterId = lastChapter.getChapterId();
                targetChapterNum = lastChapter.getChapterNum();
            }
        } else if (nextChapter2 != null) {
            preChapterId = nextChapter2.getChapterId();
            targetChapterNum = nextChapter2.getChapterNum();
        }

        int adNum = 0;
        String adId = "";
        // The stored ad id and count are sent only when both ad types are non-empty and a record
        // exists for that pair; otherwise the request carries 0 and "".
        if (this.bookInfo.getADType1() != null && this.bookInfo.getADType1().length() > 0) {
            if (this.bookInfo.getADType2() != null && this.bookInfo.getADType2().length() > 0) {
                AdDao adDao = new AdDao();
                ADInfo adInfo = adDao.getAd(this.bookInfo.getADType1(), this.bookInfo.getADType2());
                if (adInfo != null) {
                    adId = adInfo.getID();
                    adNum = adInfo.getNum();
                }
            }
        }

        TextResponseInfo info = owner.api.fetchChapterText(
                this.bookInfo.getBookId(),
                this.chapterInfo.getChapterNum(),
                this.chapterInfo.getChapterId(),
                this.chapterInfo.getChapterOffset(),
                this.isNextChapter,
                targetChapterNum,
                preChapterId,
                this.bookInfo.getADType1(),
                this.bookInfo.getADType2(),
                adNum,
                adId,
                this.forceReload);

        // A second 152 is not retried again; it reaches the default case of the switch below and
        // throws.
        if (info.getResponseInfo().getStatus() == 152) {
            this.owner.checkUserStatus();
            info = this.owner.api.fetchChapterText(
                    this.bookInfo.getBookId(),
                    this.chapterInfo.getChapterNum(),
                    this.chapterInfo.getChapterId(),
                    this.chapterInfo.getChapterOffset(),
                    this.isNextChapter,
                    targetChapterNum,
                    preChapterId,
                    this.bookInfo.getADType1(),
                    this.bookInfo.getADType2(),
                    adNum,
                    adId,
                    this.forceReload);
        }

        if (info.getResponseInfo().getStatus() == 100) {
            // Local chapter data that disagrees with the server invalidates the book's cache
            boolean clear = false;
            // Chapter number 0 skips the consistency check. Otherwise the stored row, or the
            // requested chapter when no row is stored, must match the server's chapter number and,
            // when it has an id, its id. Stored previous and next ids must also match the server's
            // pre and next ids. Any mismatch sets clear.
            if (this.chapterInfo.getChapterNum() != 0) {
                String currentChapterId;
                if (chapter != null) {
                    currentChapterId = chapter.getChapterId();
                    if (chapter.getChapterNum() != info.getChapterInfo().getChapterNum() || !TextUtils.isEmpty(currentChapterId) && !currentChapterId.equals(info.getChapterInfo().getChapterId())) {
                        clear = true;
                    }
                } else {
                    currentChapterId = this.chapterInfo.getChapterId();
                    if (this.chapterInfo.getChapterNum() != info.getChapterInfo().getChapterNum() || !TextUtils.isEmpty(currentChapterId) && !currentChapterId.equals(info.getChapterInfo().getChapterId())) {
                        clear = true;
                    }
                }

                if (!clear && lastChapter != null) {
                    currentChapterId = lastChapter.getChapterId();
                    if (!TextUtils.isEmpty(currentChapterId) && !currentChapterId.equals(info.getPreChapterID())) {
                        clear = true;
                    }
                }

                if (!clear && nextChapter2 != null) {
                    currentChapterId = nextChapter2.getChapterId();
                    if (!TextUtils.isEmpty(currentChapterId) && !currentChapterId.equals(info.getNextChapterID())) {
                        clear = true;
                    }
                }
            }

            if (clear) {
                // Clearing deletes the book's chapter cache folder, its directory cache folder and
                // its chapter rows, and this happens before the returned chapter is saved below.
                FileUtil.deleteFile(AppConstants.CHAPTER_CACHE_DIR + AppConstants.BOOK_DIR + info.getBookInfo().getBookId());
                FileUtil.deleteFile(AppConstants.DIRECTORY_CACHE_DIR + AppConstants.BOOK_DIR + info.getBookInfo().getBookId());
                new ChapterDao().deleteChapters(info.getBookInfo().getBookId());
            }

            String chapterUrl = info.getChapterInfo().getChapterUrl();
            // The CDN lookup is made from the chapter URL, and its result is passed to
            // owner.loadChapterWithBackup together with that URL.
            CdnManager.CdnLookupResult result = CdnManager.getInstance().selectCdn(chapterUrl, readerActivity);
            owner.loadChapterWithBackup(info, result, chapterUrl);

            // Each ad download has its own try block, so a failed pre-chapter ad does not stop the
            // end ad or the saving that follows. Files are named bookId_chapterNum_p.TDAZ and
            // _e.TDAZ; for example, book 77, chapter 5 gives 77_5_p.TDAZ under BOOK_DIR + "77/".
            try {
                String chapterPreAdURL = info.getChapterPreAdURL();
                if (chapterPreAdURL != null && chapterPreAdURL.length() > 0) {
                    FileUtil.downloadFile(chapterPreAdURL, AppConstants.BOOK_DIR + info.getBookInfo().getBookId() + "/", info.getBookInfo().getBookId() + "_" + info.getChapterInfo().getChapterNum() + "_p.TDAZ");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                String chapterEndAdURL = info.getChapterEndAdURL();
                if (chapterEndAdURL != null && chapterEndAdURL.length() > 0) {
                    FileUtil.downloadFile(chapterEndAdURL, AppConstants.BOOK_DIR + info.getBookInfo().getBookId() + "/", info.getBookInfo().getBookId() + "_" + info.getChapterInfo().getChapterNum() + "_e.TDAZ");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            ChapterDao chapterDao2 = new ChapterDao();
            List<ChapterInfo> cachedChapters = new ArrayList<>();
            cachedChapters.add(info.getChapterInfo());
            chapterDao2.saveChapters(cachedChapters, true);

            String type1 = info.getBookInfo().getADType1();
            String type2 = info.getBookInfo().getADType2();
            // A missing ad record is created for the type pair. The server's ad id replaces the
            // stored one only when it is non-empty. The count resets to 0 when the server flags a
            // clean ad and otherwise grows by one, so a stored 2 becomes 3.
            if (type1 != null && type1.length() > 0) {
                if (type2 != null && type2.length() > 0) {
                    AdDao adDao2 = new AdDao();
                    ADInfo adInfo2 = adDao2.getAd(type1, type2);
                    if (adInfo2 == null) {
                        adInfo2 = new ADInfo();
                        adInfo2.setType1(type1);
                        adInfo2.setType2(type2);
                    }

                    if (info.getAdID() != null && info.getAdID().length() > 0) {
                        adInfo2.setID(info.getAdID());
                    }

                    if (info.getIsCleanAD()) {
                        adInfo2.setNum(0);
                    } else {
                        adInfo2.setNum(adInfo2.getNum() + 1);
                    }
                    adDao2.saveAd(adInfo2);
                }
            }
        }

        // For statuses other than 100 and 149 the reply is given the requested book and chapter
        // objects, so the activity receives the caller's data.
        if (100 != info.getResponseInfo().getStatus() && 149 != info.getResponseInfo().getStatus()) {
            info.setBookInfo(this.bookInfo);
            info.setChapterInfo(this.chapterInfo);
        }

        int status = info.getResponseInfo().getStatus();
        switch (status) {
            case 100:
            case 104:
            case 120:
            case 121:
            case 140:
                break;
            // For 149 composeDir is turned off. The local book keeps its own name and chapter
            // total unless the name is empty or the total is not positive, in which case the
            // server's values fill them. The reply is then bound to the local book.
            case 149:
                getTextInfo.setComposeDir(false);
                if (TextUtils.isEmpty(this.bookInfo.getBookName())) {
                    this.bookInfo.setBookName(info.getBookInfo().getBookName());
                }

                if (this.bookInfo.getChapterTotalSize() <= 0) {
                    this.bookInfo.setChapterTotalSize(info.getBookInfo().getChapterTotalSize());
                }

                info.setBookInfo(this.bookInfo);
                info.getChapterInfo().setBookID(this.bookInfo.getBookId());
                break;
            default:
                throw new ResponseException(info.getResponseInfo());
        }

        // The folder id is always copied from the local book, including when the reply's book came
        // from the server.
        info.getBookInfo().setFolderId(this.bookInfo.getFolderId());
        return info;
    }

    @Override
    public void onError(Exception e) {
        // The event string is posted, and speech is stopped if TTS is playing, on every error
        // before the exception type is checked.
        org.greenrobot.eventbus.EventBus.getDefault().post("event_upanddown_cancleauto");
        if (this.readerActivity.isTtsPlaying()) {
            this.readerActivity.stopSpeaking(true);
        }

        // With no network the activity still receives a reply: no response info, the requested
        // book, and the chapter set to type 3. It is passed to handleTextResponse with false.
        if (e instanceof NetworkUnavailableException) {
            TextResponseInfo nullInfo = new TextResponseInfo();
            nullInfo.setResponseInfo(null);
            nullInfo.setBookInfo(this.bookInfo);
            this.chapterInfo.setChapterType(3);
            this.chapterInfo.setBookID(this.bookInfo.getBookId());
            nullInfo.setChapterInfo(this.chapterInfo);
            this.readerActivity.handleTextResponse(nullInfo, false);
        } else if (this.readerActivity.readerMenuController.isMenuShowing()) {
            this.readerActivity.getReaderController().setBookInfo(bookInfo);
            this.readerActivity.setOutOfDateVisible(true);
        } else {
            super.onError(e);
        }
    }

    public void onTextLoaded(TextResponseInfo textResponseInfo) {
        if (textResponseInfo != null) {
            // For chapter number 0 the requested chapter replaces the reply's chapter before
            // handover. The second argument is the chapter's flip-advert flag.
            if (this.chapterInfo.getChapterNum() == 0) {
                textResponseInfo.setChapterInfo(this.chapterInfo);
            }

            this.readerActivity.handleTextResponse(textResponseInfo, this.chapterInfo != null && this.chapterInfo.isFlipAdvert());
        }
    }
}
