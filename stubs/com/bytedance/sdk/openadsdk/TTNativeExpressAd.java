// Stand-in for the ByteDance CSJ ad SDK: a placeholder express (SDK-rendered) ad, a solid-colour view.
// render() reports success, then show; clicks on the view report clicks.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Dislike, download and slide-interval settings are accepted and ignored.
 */
public class TTNativeExpressAd {
    private final View view;
    private final int width;
    private final int height;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        view = Placeholder.view(context);
        width = slot.width;
        height = slot.height;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_BROWSER);
                }
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setSlideIntervalTime(int interval) {
    }

    /**
     * Rendering never fails here, so onRenderFail is never called; the size passed is the slot's,
     * which is 0 by 0 when no size was set.
     */
    public void render() {
        final ExpressAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                l.onRenderSuccess(view, width, height);
                l.onAdShow(view, TTAdConstant.INTERACTION_TYPE_BROWSER);
            }
        });
    }

    /** Shows nothing over the activity; reports the ad dismissed for interaction listeners. */
    public void showInteractionExpressAd(Activity activity) {
        if (listener instanceof AdInteractionListener) {
            ((AdInteractionListener) listener).onAdDismiss();
        }
    }

    public void destroy() {
        listener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
