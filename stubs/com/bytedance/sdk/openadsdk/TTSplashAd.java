// Stand-in for the ByteDance CSJ ad SDK: a placeholder splash ad, a solid-colour view that reports
// show and clicks to the app's listener once it is on screen.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/**
 * There is no countdown, so onAdSkip and onAdTimeOver are never called, unlike the SDK's splash,
 * which ends by skip or timeout.
 */
public class TTSplashAd {
    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        view = Placeholder.view(context);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(v, TTAdConstant.INTERACTION_TYPE_BROWSER);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_BROWSER);
                }
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setNotAllowSdkCountdown() {
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
