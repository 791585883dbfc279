/*
 * Glide download target for the promotional picture. Once the file has downloaded, it saves the
 * operate data's JSON in app preferences as a record of which data's picture is cached.
 */
package com.tallatix.android.view.browser;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tallatix.android.common.util.AppPreferences;

import java.io.File;

/**
 * 功能描述:运营图片缓存记录
 */
class OperatePictureTarget extends SimpleTarget<File> {

    final SearchOperateCallback parent;
    final String json;

    OperatePictureTarget(SearchOperateCallback parent, String json) {
        this.parent = parent;
        this.json = json;
    }

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
        logPicture(resource, glideAnimation);
    }

    public void logPicture(File resource, GlideAnimation<? super File> glideAnimation) {
        // The JSON is written only on a finished download, so a failed download writes nothing
        // here.
        AppPreferences.setAppFlagString("search.operate ", json);
    }
}
