/*
 * Completes a LocalSplashAd once its image download returns. For a non-null bitmap it sets the
 * image and shows the hidden layout. It then records success, starts the countdown, tracks the
 * impression and reports display, in that order. A null bitmap reports FFAdError 10012 instead.
 */
package com.dordevel.ffadsdk.AdViews.splash2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dordevel.ffadsdk.Common.Downloader.BitmapDownloadTask;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.ad.FFAdError;

class ImageLoadCallback implements BitmapDownloadTask.BitmapCallback {
    final LocalSplashAd host;
    final ImageView image;

    ImageLoadCallback(LocalSplashAd host, ImageView image){
        this.host = host;
        this.image = image;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap){
        if (bitmap != null) {
            Logger.debug("ImgLoader success " + bitmap);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            image.setImageDrawable(bitmapDrawable);
            image.invalidate();
            // The layout was made invisible during setup, so this is where the splash first
            // appears.
            host.view.setVisibility(View.VISIBLE);
            host.succeed();
            host.startCountDown();
            host.trackImpression();
            host.startTimeoutTimer();
            return;
        }
        Logger.debug("ImgLoader failed " + bitmap);
        host.onLoadError(new FFAdError(10012, "图片加载失败"));
    }
}
