// Stand-in for the Tencent GDT ad SDK: a placeholder self-rendered ad (plain title/description, one
// solid-colour image, pattern "1 image 2 texts"). Bound click views report clicks; binding reports exposure.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.Placeholder;

import java.util.Collections;
import java.util.List;

public class NativeUnifiedADData {
    /** AdPatternType.NATIVE_1IMAGE_2TEXT */
    private static final int PATTERN_1IMAGE_2TEXT = 4;

    private final String imgUrl;
    private NativeADEventListener listener;

    NativeUnifiedADData(Context context) {
        imgUrl = Placeholder.imageUrl(context);
    }

    public String getTitle() {
        return "Placeholder ad";
    }

    public String getDesc() {
        return "Placeholder ad";
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getImgList() {
        return Collections.singletonList(imgUrl);
    }

    public int getAdPatternType() {
        return PATTERN_1IMAGE_2TEXT;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    /**
     * The container and logo params are ignored, so nothing is drawn into the container, and
     * exposure is reported on the next main-thread turn whether or not the views are on screen.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onADClicked();
                        }
                    }
                });
            }
        }
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADExposed();
                }
            }
        });
    }

    /** The placeholder has no video: the media view just shows the placeholder colour. */
    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener mediaListener) {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}
