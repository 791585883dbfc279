/*
 * Handles WebView downloads by sending links that end in .apk to the SDK's app downloader, wrapped
 * in a click record with an empty package name. Other downloads are ignored. If building that
 * record fails, the URL goes to the system in a view intent instead.
 */
package com.dordevel.ffadsdk.AdViews.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.dordevel.ffadsdk.Common.data.AdClickInfo;
import com.dordevel.ffadsdk.Common.jump.AppDownloader;
import com.dordevel.ffadsdk.Common.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ApkDownloadListener implements DownloadListener {

    final Activity activity;

    ApkDownloadListener(Activity activity){
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The suffix check is case-sensitive and tests the whole URL, so a query string after .apk
        // skips this branch.
        if (url.endsWith(".apk")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("downurl", url).put("packagename", "");
                AppDownloader.getInstance().launchOrDownload(activity, new AdClickInfo(jsonObject), null);
            } catch (JSONException e) {
                Logger.errorText(e.getMessage());
                Uri download = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, download);
                activity.startActivity(intent);
            }
        }
    }
}
