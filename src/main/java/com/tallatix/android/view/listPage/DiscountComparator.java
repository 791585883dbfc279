/*
 * Orders discount entries by chapter count, largest first, through the raw Comparator interface.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.model.json.result.BatchDownloadListResultDiscounts;

import java.util.Comparator;

/**
 * 按章节数量降序排列折扣
 */
class DiscountComparator implements Comparator {
    final BatchDownloadActivity activity;

   DiscountComparator(BatchDownloadActivity batchDownloadActivity) {
        this.activity = batchDownloadActivity;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareByChapterCount((BatchDownloadListResultDiscounts) obj, (BatchDownloadListResultDiscounts) obj2);
    }

    public int compareByChapterCount(BatchDownloadListResultDiscounts batchDownloadListResultDiscounts, BatchDownloadListResultDiscounts batchDownloadListResultDiscounts2) {
        // Returns -1 when the first count is larger, 0 when equal and 1 otherwise, e.g. counts 10
        // and 5 give -1 so 10 sorts first.
        if (batchDownloadListResultDiscounts.getChapterCount() > batchDownloadListResultDiscounts2.getChapterCount()) {
            return -1;
        }
        return batchDownloadListResultDiscounts.getChapterCount() == batchDownloadListResultDiscounts2.getChapterCount() ? 0 : 1;
    }
}
