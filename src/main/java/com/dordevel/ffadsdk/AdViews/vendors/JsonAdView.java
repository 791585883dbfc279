/*
 * Feed ad view built from the JSON in the AdItem content instead of a vendor SDK. Its
 * cancelTimeoutTimer override parses that JSON synchronously, builds the click info and view,
 * marks success, attaches the click handler, and reports the loaded list and exposure. A parse
 * failure reports error 10009 instead. On impression, it also fires onAdRendered.
 */
package com.dordevel.ffadsdk.AdViews.vendors;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.core.AdEventListener;
import com.dordevel.ffadsdk.AdViews.core.BaseAdView;
import com.dordevel.ffadsdk.Common.data.AdClickInfo;
import com.dordevel.ffadsdk.ad.FFAdError;
import com.dordevel.ffadsdk.request.response.AdItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAdView extends BaseAdView {
    AdClickInfo clickInfo;

    public JsonAdView(Context context, int slotIndex, String appId, String adId, AdItem adItem, AdEventListener listener) {
        super(context, slotIndex, appId, adId, adItem, listener);
    }

    @Override
    public void startLoad() {
        // JSON广告没有 startLoad 操作
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();

        JSONObject object;
        try {
            object = new JSONObject(adItem.getContent());
            parseJson(object);
        } catch (JSONException e) {
            onLoadError(new FFAdError(10009, e.getMessage()));
            // The early return keeps clickInfo, the view and every success callback unset after a
            // parse failure.
            return;
        }
        clickInfo = new AdClickInfo(object);
        // The view must exist before bindClick, which sets its click listener.
        initAdView();
        succeed();
        bindClick();
        onAdResponseSuccess();
        startTimeoutTimer();
    }

    @Override
    public void trackImpression() {
        super.trackImpression();
        getSlots();

    }

    private void bindClick() {
        adView.setOnClickListener(new JsonClickListener(this));

    }

    protected void parseJson(JSONObject json) throws JSONException {
        // Only the three image styles are accepted. Any other style throws "<style>不存在", which the
        // caller turns into error 10009.
        switch (adItem.getStyle()) {
            case "I_GROUP_IMAGE_INFO":
            case "I_SINGLE_IMAGE_INFO":
            case "I_IMAGE_TEXT_INFO":
                adData.setIconUrl(adItem.getIconText());
                adData.setDesc(adItem.getStyle());
                try {
                    JSONArray jsonArray = json.optJSONArray("data");
                    ArrayList<String> imageUrls = new ArrayList<>();
                    // If "data" is missing, jsonArray is null and the loop throws. The same
                    // happens when an entry is not an object, because of the cast. The catch below
                    // rethrows either case as a JSONException, so it too ends as error 10009.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                        int type = jsonObject.optInt("type");
                        // optInt returns 0 when "type" is absent, so such entries are treated as
                        // images. For example, [{type:1, content:"T"}, {content:"u"}] gives the
                        // title "T" and the images ["u"]. A later title entry overwrites an
                        // earlier one.
                        if (type == 0) {
                            imageUrls.add(jsonObject.optString("content"));//图片
                            adData.setImageUrls(imageUrls);
                        } else if (type == 1) {
                            adData.setTitle(jsonObject.optString("content"));//标题
                        }
                    }
                } catch (Exception e) {
                    throw new JSONException(e.getMessage());
                }
                reportImageUrls();
                break;

            default:
                throw new JSONException(adItem.getStyle() + "不存在");
        }
    }

}
