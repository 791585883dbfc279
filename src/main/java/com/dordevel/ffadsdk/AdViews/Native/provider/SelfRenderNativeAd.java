/*
 * Native ad unit whose content comes from the ad server as JSON rather than from a third-party
 * SDK. Its cancelTimeoutTimer override parses the slot content into click info and one
 * NativeAdData, then reports success; a JSON parse failure reports error 10009 instead. bindViews
 * wires exposure tracking and click handling only after parsing has produced click info.
 */
package com.dordevel.ffadsdk.AdViews.Native.provider;

import android.content.Context;
import android.view.View;

import com.dordevel.ffadsdk.AdViews.Native.FFNativeViewContainer;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdBase;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdData;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdInteractionListener;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdListener;
import com.dordevel.ffadsdk.AdViews.Native.NativeVideoCallback;
import com.dordevel.ffadsdk.Common.data.AdClickInfo;
import com.dordevel.ffadsdk.Common.util.AdViewUtil;
import com.dordevel.ffadsdk.ad.FFAdError;
import com.dordevel.ffadsdk.request.response.AdItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfRenderNativeAd extends NativeAdBase {
    public SelfRenderNativeAd(Context context, int slotIndex, String appId, String adUnitId, AdItem slot, NativeAdListener loadListener) {
        super(context, slotIndex, appId, adUnitId, slot, loadListener);
    }

    /**
     * Null until parsing succeeds; the click listener passes it to AdClickDispatcher.
     */
    AdClickInfo adData;

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
        NativeAdData nativeAdData = new NativeAdData();
        try {
            // Parsing runs synchronously, so success or failure is reported before this method
            // returns.
            JSONObject data = new JSONObject(adItem.getContent());
            adData = new AdClickInfo(data);
            // Each entry of the data array is one creative element: type 0 is an image, type 1 the
            // title, and other types are skipped.
            JSONArray createItems = data.getJSONArray("data");
            String customStyleName = adItem.getStyle();
            ArrayList<String> imagesList = new ArrayList<String>();
            for (int i = 0; i < createItems.length(); i++) {
                JSONObject item = createItems.optJSONObject(i);
                switch (item.optInt("type")) {
                    case 0:
                        // Under the I_GROUP_IMAGE_FLOW style every image is collected into the
                        // list; otherwise each image overwrites the single URL and size. Example:
                        // two type 0 entries under another style leave only the second URL.
                        if (customStyleName.equals("I_GROUP_IMAGE_FLOW")) {
                            imagesList.add(item.optString("content"));
                            nativeAdData.setType(2);
                        } else {
                            nativeAdData.setImageUrl(item.optString("content"));
                            nativeAdData.setHeight(item.optInt("h"));
                            nativeAdData.setWidth(item.optInt("w"));
                            nativeAdData.setType(1);
                        }
                        break;
                    case 1:
                        nativeAdData.setTitle(item.optString("content"));
                        break;
                }
            }
            nativeAdData.setAdTag(adId);
            // The image list is set even when it is empty.
            nativeAdData.setImageList(imagesList);
        } catch (JSONException ex) {
            nativeAdData = null;
            onLoadError(new FFAdError(10009, "自渲染出错"));
        } finally {
            // 解析失败时不回调加载成功
            if (nativeAdData != null) {
                // A one-element list, so this data follows the same
                // handleAdsLoaded-then-notifyAdLoaded path as the SDK providers.
                ArrayList<NativeAdData> nativeAdDataList = new ArrayList<NativeAdData>();
                nativeAdDataList.add(nativeAdData);
                handleAdsLoaded(nativeAdDataList);
                notifyAdLoaded(nativeAdDataList);
            }
        }

    }


    @Override
    public void setVideoListener(NativeVideoCallback listener) {

    }

    @Override
    public void bindViews(FFNativeViewContainer rootView, List<View> clickableViews, NativeAdInteractionListener listener) {
        super.setInteractionListener(listener);
        // Without parsed click info nothing is wired, though the interaction listener is still
        // stored.
        if (adData != null) {
            AdViewUtil.attachAdView(context, rootView, new SelfRenderExposureCallback(this));
            for (int i = 0; i < clickableViews.size(); i++) {
                View view = clickableViews.get(i);
                // Each clickable view gets its own listener, replacing any click listener already
                // on the view.
                view.setOnClickListener(new SelfRenderClickListener(this));
            }
        }
    }


}
