/*
 * Passes a successful red paper image response to RedPacketCache.cacheBitmaps, which ignores null
 * data and otherwise downloads the images and replaces the stored paper.
 */
package com.tallatix.android.view.reader.cache;

import android.content.Context;

import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.tallatix.android.network.ApiObserver;

class RedPaperBitmapCallback extends ApiObserver<RedPaperBitmapModel> {

    final RedPacketCache cache;

    RedPaperBitmapCallback(RedPacketCache cache, Context context) {
        super(context);
        this.cache = cache;
    }

    @Override
    protected void onSuccess(RedPaperBitmapModel data) {
        cache.cacheBitmaps(data);
    }

}
