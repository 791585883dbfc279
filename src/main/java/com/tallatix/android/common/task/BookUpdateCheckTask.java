/*
 * Checks the books on the local shelf for new chapters, records which ones grew in the shared
 * UpdateWarnInfo held by ApplicationData, and stores the current promotion in app preferences.
 * checkUpdates builds a pipe-joined id list and queries owner.api, retrying once after
 * checkUserStatus on status 152. On status 100 it rebuilds the update maps and counts the books
 * whose server chapter total exceeds the shelf copy. Any exception is printed and yields 0.
 * notifyResult then passes that count, and the promotions field that checkUpdates fills, to their
 * callbacks.
 */
package com.tallatix.android.common.task;

import android.app.Activity;
import android.util.Log;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookInfoList;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.Promotions;
import com.tallatix.android.model.UpdateWarnInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

class BookUpdateCheckTask extends ApiTask {
    final UserActions owner;
    final CallBackInterface countCallback;
    final CallBackInterface promotionsCallback;
    /**
     * Assigned only by checkUpdates on a status-100 response and left null otherwise, in which
     * case notifyResult skips the promotions callback.
     */
    Promotions promotions;

    BookUpdateCheckTask(UserActions owner, Activity activity, CallBackInterface countCallback, CallBackInterface promotionsCallback) {
        super(activity);
        this.promotions = null;
        this.owner = owner;
        this.countCallback = countCallback;
        this.promotionsCallback = promotionsCallback;
    }

    @Override
    public void onSuccess(Object result) {
        notifyResult((Integer)result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return checkUpdates();
    }

    public Integer checkUpdates() throws Exception {
        try {
            BookShelfDao bookDao = new BookShelfDao();
            List<BookInfo> allBooks = bookDao.getAllBooks();
            // Each id is followed by "|", so shelf ids a and b give "a|b|". A null or empty shelf
            // sends the empty string.
            StringBuffer bookIds = new StringBuffer("");
            if (allBooks != null && allBooks.size() > 0) {
                for (int i = 0; i < allBooks.size(); i++) {
                    bookIds.append(allBooks.get(i).getBookId() + "|");
                }
            }

            BookInfoList list2 = owner.api.getBookUpdates(bookIds.toString());
            if (list2.getRespInfo().getStatus() == 152) {
                owner.checkUserStatus();
                list2 = owner.api.getBookUpdates(bookIds.toString());
            }

            if (list2.getRespInfo().getStatus() == 100) {
                List<BookInfo> records = list2.getList();
                UpdateWarnInfo attached = ApplicationData.getUpdateWarnInfo();
                // Both maps are replaced with new synchronized maps on each successful check, so
                // entries from an earlier run are dropped. The size of updateBookInfo is what the
                // method returns.
                attached.isUpdateList = Collections.synchronizedMap(new HashMap());
                attached.updateBookInfo = Collections.synchronizedMap(new HashMap());
                attached.isUpdate = true;
                if (records != null) {
                    // The shelf is read again, and each server record is matched to shelf entries
                    // by book id in a nested scan.
                    List shelfCopy = bookDao.getAllBooks();
                    for (int i = 0; i < records.size(); i++) {
                        BookInfo info = records.get(i);
                        String bookId = info.getBookId();

                        for (int j = 0; j < shelfCopy.size(); ++j) {
                            BookInfo shelfInfo = (BookInfo) shelfCopy.get(j);
                            if (bookId.equals(shelfInfo.getBookId())) {
                                if (!attached.isUpdate) {
                                    break;
                                }

                                int updateSize = info.getChapterTotalSize();
                                if (attached.isUpdateList != null) {
                                    // Each matched book gets an entry that is true only when the
                                    // server has more chapters. For example, server 120 against
                                    // shelf 118 stores true, notifies observers with the id,
                                    // records the book in updateBookInfo and sets its preference
                                    // flag. Server 118 against shelf 118 stores false and does
                                    // nothing else.
                                    attached.isUpdateList.put(bookId, updateSize > shelfInfo.getChapterTotalSize());
                                    if (updateSize > shelfInfo.getChapterTotalSize()) {
                                        attached.setChanged();
                                        attached.notifyObservers(shelfInfo.getBookId());

                                        shelfInfo.setBookTotalSize(info.getChapterTotalSize());
                                        attached.updateBookInfo.put(bookId, info);
                                        AppPreferences.setBookUpdateBoolean(bookId, true);
                                    }
                                }
                            }
                        }
                    }

                    Log.v("Update", "attached.isUpdateList=" + attached.isUpdateList);
                }

                // On a successful check the three promotion keys are written either way, using
                // empty strings when the response has no promotion, so earlier promotion values
                // are replaced.
                promotions = list2.getPromotions();
                HashMap<String, String> appFlags;
                if (promotions != null) {
                    appFlags = new HashMap<>();
                    appFlags.put("promotionsId", promotions.getId());
                    appFlags.put("promotionsMessage", promotions.getMessage());
                    appFlags.put("promotionsLink", promotions.getPromotionsLink());
                    AppPreferences.setAppFlagStrings(appFlags);
                } else {
                    appFlags = new HashMap<>();
                    appFlags.put("promotionsId", "");
                    appFlags.put("promotionsMessage", "");
                    appFlags.put("promotionsLink", "");
                    AppPreferences.setAppFlagStrings(appFlags);
                }

                return attached.updateBookInfo.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the final status is not 100 or an exception was caught above.
        return 0;
    }

    public void notifyResult(Integer count) {
        // Each callback fires only in its own case: a positive count or a non-null promotion.
        // Neither callback is null-checked, so the caller must supply whichever one can be
        // reached.
        if (count > 0) {
            countCallback.callBack(count);
        }

        if (promotions != null) {
            promotionsCallback.callBack(promotions);
        }
    }
}
