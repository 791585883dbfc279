/*
 * Callbacks an app supplies to learn whether a native ad request produced ads, plus a download
 * status notice.
 */
package com.dordevel.ffadsdk.AdViews.Native;

import java.util.ArrayList;

public interface NativeAdListener {
    //广告请求成功
    void onNativeAdReceived(ArrayList<NativeAdData> ads);

    //广告请求失败
    void onNativeAdReceiveFailed(String error);

    void onDownloadStatusChange(int downloadStatus);

}
