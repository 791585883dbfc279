/*
 * Stores the red-packet index list loaded by RedPacketCache on the activity and sets its
 * recordRedPacketChapter flag.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.database.ormlite.table.RedPacketsIndexModel;
import com.tallatix.android.view.reader.cache.RedPacketCache;

import java.util.List;

class RedPacketsLoadedListener implements RedPacketCache.RedPacketsListener {
    final BookActivity activity;

    RedPacketsLoadedListener(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRedPacketsLoaded(List<RedPacketsIndexModel> indexes) {
        // The list is stored by reference, so later changes to it are seen through the activity.
        this.activity.redPacketIndexes = indexes;
        this.activity.recordRedPacketChapter = true;
    }
}
