// Stand-in for the ByteDance CSJ ad SDK: a placeholder draw (full-screen feed) ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;

public class TTDrawFeedAd extends TTFeedAd {

    TTDrawFeedAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void setCanInterruptVideoPlay(boolean can) {
    }

    public void setPauseIcon(Bitmap icon, int size) {
    }

    public void setDrawVideoListener(DrawVideoListener listener) {
    }

    public interface DrawVideoListener {
        void onClickRetry();

        void onClick();
    }
}
