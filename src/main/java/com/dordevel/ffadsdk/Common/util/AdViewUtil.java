/*
 * Sets up exposure tracking for an ad view. It builds a ContainerExposureView for that ad view,
 * registers the listener on it, and adds the container as a child of the same ad view.
 */
package com.dordevel.ffadsdk.Common.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.dordevel.ffadsdk.ad.view.ContainerExposureView;
import com.dordevel.ffadsdk.ad.view.VisibilityTrackingView.ExposureListener;

public class AdViewUtil {
    public static void attachAdView(@NonNull Context context, @NonNull ViewGroup adView,
            @NonNull ExposureListener listener) {
        ContainerExposureView containerView = new ContainerExposureView(context, adView);
        containerView.setListener(listener, true);
        // Because the container is a child of adView, it is attached and detached together with
        // the ad view's hierarchy.
        adView.addView(containerView);
    }
}
