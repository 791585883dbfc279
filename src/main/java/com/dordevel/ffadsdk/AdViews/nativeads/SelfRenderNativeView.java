/*
 * Shows an ad whose data is already inside the AdItem; no request is made here. cancelTimeoutTimer
 * parses adItem's content as JSON into selfRenderData, takes content from the data array, and then
 * signals success or a 10009 error. onDataProcessed builds a full-width image from content and
 * attaches the layout, exposure and click listeners. selfRenderData and content are the state
 * shared by these steps and by SelfRenderClickListener.
 */
package com.dordevel.ffadsdk.AdViews.nativeads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dordevel.ffadsdk.AdViews.loader2.AdEventListener;
import com.dordevel.ffadsdk.AdViews.loader2.BaseAd;
import com.dordevel.ffadsdk.Common.Downloader.ImageViewLoadTask;
import com.dordevel.ffadsdk.Common.data.AdClickInfo;
import com.dordevel.ffadsdk.Common.util.AdViewUtil;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.ad.FFAdError;
import com.dordevel.ffadsdk.request.response.AdItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfRenderNativeView extends BaseAd {
    /**
     * Null until a parse succeeds, and set back to null when parsing throws.
     */
    AdClickInfo selfRenderData;

    public SelfRenderNativeView(Context context, int sortIndex, String adType, String adUnitId, AdItem adItem, AdEventListener adEventListener) {
        super(context, sortIndex, adType, adUnitId, adItem, adEventListener);
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
        try {
            // If adItem.getContent() is not valid JSON, the catch reports the error and the
            // finally block then skips, so only one error is raised.
            JSONObject response = new JSONObject(adItem.getContent());
            selfRenderData = new AdClickInfo(response);
            JSONArray array = response.optJSONArray("data");
            adItem.getType();
            List<JSONObject> jsonObjects = new ArrayList<>();
            // A missing data array skips the loop, and null entries are skipped as well.
            for (int i = 0; array != null && i<array.length(); i++){
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                // optInt returns 0 when type is absent or not numeric, so such an entry counts as
                // type 0. When several entries are type 0 the last one wins: for [{type 0, content
                // a}, {type 1}, {type 0, content b}] content ends as b.
                int _type = object.optInt("type");
                switch (_type) {
                    case 0:
                        // optString gives an empty string when the key is missing. content is not
                        // reset before the loop, so with no type-0 entry it keeps the value from
                        // an earlier call.
                        content = object.optString("content");
                        break;
                    default:
                        break;
                }
            }
        }catch (JSONException e){
            selfRenderData = null;
            onLoadError(new FFAdError(10009, "自渲染出错"));

        }finally {
            // Runs on every path. Success is signalled only when parsing succeeded and content is
            // non-empty. Empty or missing content after a successful parse reports an error.
            if(selfRenderData != null){
                if(content != null && !content.isEmpty()) {

                    initView();

                    adView.setSourceName(adItem.getSourceName());
                    adView.adInfo.setAdType(4);

                    succeed();
                    onAdResponseSuccess();
                } else {
                    onLoadError(new FFAdError(10009, "自渲染出错"));
                }
            }
        }
    }
    /**
     * Requires content to be non-null; onDataProcessed checks this before calling, and a null
     * content would throw here.
     */
    private View createAdView() {
        ImageView adView = null;
        if (!content.isEmpty()) {
            adView = new ImageView(context);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = 0;
            // Height is 9/16 of the screen width with integer division. A width of 720 gives 405.
            layoutParams.height = ScreenUtils.getScreenWidth(context) * 9 / 16;
            adView.setLayoutParams(layoutParams);
            adView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageViewLoadTask task = new ImageViewLoadTask(context, adView);
            task.execute(content);
        }
        return adView;
    }

    @Override
    protected void getCurrentAdId(){
        super.getCurrentAdId();
    }
    /**
     * Holds the value taken from the last type-0 entry. It is read by cancelTimeoutTimer,
     * createAdView and onDataProcessed.
     */
    private String content;
    @Override
    public void onDataProcessed() {

        if(selfRenderData != null && content != null && !content.isEmpty()){
            View _adView = createAdView();
            if(_adView != null) {

                // The layout listener is registered on the container before its children are
                // replaced. Old children are removed so only this image remains.
                adView.addOnLayoutChangeListener(new SelfRenderLayoutListener(this, _adView));
                adView.removeAllViews();
                adView.addView(_adView);
                AdViewUtil.attachAdView(context, this.adView, new SelfRenderExposureListener(this));
                _adView.setOnClickListener(new SelfRenderClickListener(this));
            }
        }

    }
}
