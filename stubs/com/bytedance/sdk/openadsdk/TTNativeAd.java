// Stand-in for the ByteDance CSJ ad SDK: a placeholder native ad (plain title/description, one
// solid-colour image). Registered views report show and clicks to the app's listener.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * Fixed texts and one locally written solid-colour image stand in for the creative the SDK gets
 * from its server.
 */
public class TTNativeAd {
    final Context context;
    private final List<TTImage> images;
    private View adView;

    TTNativeAd(Context context, AdSlot slot) {
        this.context = context;
        int w = slot.width > 0 ? slot.width : 16;
        int h = slot.height > 0 ? slot.height : 9;
        this.images = Collections.singletonList(new TTImage(w, h, Placeholder.imageUrl(context)));
    }

    public String getTitle() {
        return "Placeholder ad";
    }

    public String getDescription() {
        return "Placeholder ad";
    }

    public String getButtonText() {
        return "Open";
    }

    public List<TTImage> getImageList() {
        return images;
    }

    public int getImageMode() {
        return TTAdConstant.IMAGE_MODE_LARGE_IMG;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /** The "ad" mark: a small solid-colour bitmap. */
    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Placeholder.COLOR);
        return logo;
    }

    public View getAdView() {
        if (adView == null) {
            adView = Placeholder.view(context);
        }
        return adView;
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        final TTNativeAd ad = this;
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(v, ad);
                    }
                });
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdCreativeClick(v, ad);
                    }
                });
            }
        }
        // onAdShow fires at once on registration, whether or not the view is on screen, whereas
        // the SDK reports a show only once the ad is seen.
        if (listener != null) {
            listener.onAdShow(ad);
        }
    }

    /** One view that both shows the ad and takes its clicks. */
    public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
        registerViewForInteraction(container, Collections.singletonList(clickView), null, listener);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
