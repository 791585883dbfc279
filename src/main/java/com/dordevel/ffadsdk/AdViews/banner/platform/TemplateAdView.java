/*
 * Renders a self-hosted banner from JSON in the item's content: the cancelTimeoutTimer override
 * parses it, inflates ff_adview_layout, sizes the container and the ad-tips label, then lays out
 * image and text components according to the item's style. Component positions come in a 750-unit
 * design width and are scaled to the screen width. Taps go through TemplateClickListener using the
 * parsed AdClickInfo, exposure through TemplateCloseListener, and getView returns the inflated
 * root, which stays null if parsing fails.
 */
package com.dordevel.ffadsdk.AdViews.banner.platform;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevel.ffadsdk.AdViews.banner.AdViewListener;
import com.dordevel.ffadsdk.AdViews.banner.BaseAdView;
import com.dordevel.ffadsdk.Common.Downloader.ImageViewLoadTask;
import com.dordevel.ffadsdk.Common.data.AdClickInfo;
import com.dordevel.ffadsdk.Common.util.AdViewUtil;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.R;
import com.dordevel.ffadsdk.ad.FFAdError;
import com.dordevel.ffadsdk.request.response.AdItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateAdView extends BaseAdView {

    private RelativeLayout container;
    private TextView titleView = null;
    private TextView descView = null;
    /**
     * Defaults that each render overwrites with ScreenUtils values before any layout math.
     */
    private int screenHeight = 854;
    private int screenWidth = 480;
    /**
     * Built from the parsed template and read by TemplateClickListener when the container is
     * tapped.
     */
    AdClickInfo adInfo;
    private String clickType;
    private View rootView;


    public TemplateAdView(Context context, int index, String appId, String adId, AdItem item, AdViewListener adViewListener) {
        super(context, index, appId, adId, item, adViewListener);
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
        JSONObject jsonObject;
        try {
            String template = adItem.getContent();
            jsonObject = new JSONObject(template);
        } catch (JSONException e) {
            // A content string that is not a JSON object ends the render here with error 10009,
            // before anything is inflated, so getView keeps returning null.
            FFAdError error2 = new FFAdError(10009, "模版解析失败");
            this.onLoadError(error2);
            return;
        }
        this.adInfo = new AdClickInfo(jsonObject);
        clickType = jsonObject.optString("clicktype");
        // The item's style selects which layout branch below fills the views.
        String templatetype = adItem.getStyle();
        JSONArray data = jsonObject.optJSONArray("data");
        // Icon text for the ad-tips label; an empty or null value hides the label.
        String adTipsText = adItem.getIconText();
        this.screenWidth = ScreenUtils.getScreenWidth(this.context.getApplicationContext());
        this.screenHeight = ScreenUtils.getScreenHeight(this.context.getApplicationContext());
        // Inflated with a null parent; getView hands this root to whoever embeds the banner.
        rootView = View.inflate(this.context, R.layout.ff_adview_layout, null);
        container = rootView.findViewById(R.id.adview_container);
        titleView = rootView.findViewById(R.id.adview_title_lbl);
        descView = rootView.findViewById(R.id.adview_desc_lbl);
        // The click listener reads adInfo, which is already set at this point.
        container.setOnClickListener(new TemplateClickListener(this));

        int w = jsonObject.optInt("w");
        int h = jsonObject.optInt("h");
        int y = jsonObject.optInt("y");
        int x = jsonObject.optInt("x");

        // Integer ratio of the template's width to height: with w 640 and h 100 it is 6, so a
        // 1080-pixel-wide screen gets a container 1080 / 6 = 180 pixels tall.
        int wh = w / h;
        MarginLayoutParams containerParams = new MarginLayoutParams(container.getLayoutParams());
        // Template x and y are used as raw pixel margins here, unlike the components below, which
        // are scaled by screenWidth / 750.
        containerParams.topMargin = y;
        containerParams.leftMargin = x;
        // The container spans the full screen width regardless of w.
        containerParams.width = this.screenWidth;
        containerParams.height = this.screenWidth / wh;
        // Wrapped as RelativeLayout params so the margins and size carry over when set on the
        // container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(containerParams);
        container.setLayoutParams(params);
        // 设置广告说明icon
        TextView adTipsTitleLbl = rootView.findViewById(R.id.ad_tips_lbl);
        // INVISIBLE rather than GONE keeps the label's space in the layout when there is no text.
        adTipsTitleLbl.setVisibility(TextUtils.isEmpty(adTipsText) ? View.INVISIBLE : View.VISIBLE);
        adTipsTitleLbl.setText(TextUtils.isEmpty(adTipsText) ? "" : adTipsText);
        // Measured text width in pixels using the label's own paint, used to place and size the
        // label.
        int width1 = (int) Layout.getDesiredWidth(adTipsTitleLbl.getText(), adTipsTitleLbl.getPaint());
        MarginLayoutParams params1 = new MarginLayoutParams(adTipsTitleLbl.getLayoutParams());
        int dx = containerParams.width;
        // Places the label at the container's bottom-right: for a 1080 by 180 container and a
        // 30-pixel text width, top is 180 - 40 - 16 = 124, left is 1080 - 60 - 16 = 1004 and width
        // is (30 + 2) * 2 = 64, ending 12 pixels from the right edge.
        params1.topMargin = containerParams.height - 40 - 16;
        params1.leftMargin = dx - width1 * 2 - 16;
        params1.width = (width1 + 2) * 2;
        params1.height = 40;
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(params1);
        adTipsTitleLbl.setLayoutParams(params2);

        // B_ONLY_IMAGE: each type 0 entry shows banner_image_view1 and loads its content string
        // into it; entries of other types are ignored.
        if (templatetype.equals("B_ONLY_IMAGE")) {
            for (int i = 0; i < data.length(); ++i) {
                JSONObject jsonComponent = data.optJSONObject(i);
                switch (jsonComponent.optInt("type")) {
                    case 0:
                        ImageView bannerImageview1 = this.rootView.findViewById(R.id.banner_image_view1);
                        bannerImageview1.setVisibility(View.VISIBLE);

                        int w1 = jsonComponent.optInt("w");
                        int h1 = jsonComponent.optInt("h");
                        int y1 = jsonComponent.optInt("y");
                        int x1 = jsonComponent.optInt("x");

                        // Takes the same params object as the container, so the image gets the
                        // container's size and margins.
                        bannerImageview1.setLayoutParams(params);
                        String imgString = jsonComponent.optString("content");
                        Logger.debug("imgString ======= " + imgString);
                        // ImageViewLoadTask gets the content string as its only argument; every
                        // type 0 entry targets the same image view.
                        new ImageViewLoadTask(this.context, bannerImageview1).execute(new String[]{imgString});
                        break;
                }
            }
        } else {
            // The text-bearing styles read at most the first two data entries: count is the
            // smaller of data.length() and 2.
            int count;
            // B_IMAGE_TEXT dispatches on each entry's type: 0 fills the image view, 1 fills the
            // title, other types are skipped.
            if (templatetype.equals("B_IMAGE_TEXT")) {
                if (data.length() >= 2) {
                    count = 2;
                } else {
                    count = data.length();
                }

                for (int i = 0; i < count; ++i) {
                    JSONObject jsonComponent = data.optJSONObject(i);
                    JSONObject jsonObject2;
                    ImageView imageView;
                    RelativeLayout.LayoutParams param6;
                    MarginLayoutParams param5;
                    int w2;
                    int h2;
                    int y2;
                    int x2;
                    switch (jsonComponent.optInt("type")) {
                        case 0:
                            jsonObject2 = data.optJSONObject(i);
                            imageView = this.rootView.findViewById(R.id.banner_image_view1);
                            w2 = jsonComponent.optInt("w");
                            h2 = jsonComponent.optInt("h");
                            y2 = jsonComponent.optInt("y");
                            x2 = jsonComponent.optInt("x");
                            param5 = new MarginLayoutParams(imageView.getLayoutParams());
                            // Design units are scaled by screenWidth / 750, multiplying first to
                            // keep integer precision: x 375 on a 1080-pixel screen gives 375 *
                            // 1080 / 750 = 540.
                            param5.topMargin = y2 * this.screenWidth / 750;
                            param5.leftMargin = x2 * this.screenWidth / 750;
                            param5.width = w2 * this.screenWidth / 750;
                            param5.height = h2 * this.screenWidth / 750;
                            param6 = new RelativeLayout.LayoutParams(param5);
                            imageView.setLayoutParams(param6);
                            imageView.setVisibility(View.VISIBLE);
                            String imgString1 = jsonObject2.optString("content");
                            Logger.debug("imgString ======= " + imgString1);
                            // Loading starts only after the layout params and visibility are set.
                            new ImageViewLoadTask(this.context, imageView).execute(new String[]{imgString1});
                            break;
                        case 1:
                            jsonObject2 = data.optJSONObject(i);
                            w2 = jsonComponent.optInt("w");
                            h2 = jsonComponent.optInt("h");
                            y2 = jsonComponent.optInt("y");
                            x2 = jsonComponent.optInt("x");
                            param5 = new MarginLayoutParams(titleView.getLayoutParams());
                            param5.topMargin = y2 * this.screenWidth / 750;
                            param5.leftMargin = x2 * this.screenWidth / 750;
                            param5.width = w2 * this.screenWidth / 750;
                            // The title gets 20 extra pixels of height on top of its scaled h,
                            // where the text styles below add 10.
                            param5.height = h2 * this.screenWidth / 750 + 20;
                            param6 = new RelativeLayout.LayoutParams(param5);
                            this.titleView.setLayoutParams(param6);
                            this.titleView.setText(jsonObject2.optString("content"));
                            this.titleView.setVisibility(View.VISIBLE);
                    }
                }
            } else if (templatetype.equals("B_DOUBLE_TEXT")) {
                if (data.length() < 2) {
                    count = data.length();
                } else {
                    count = 2;
                }

                for (int i = 0; i < count; ++i) {
                    JSONObject jsonObject2 = data.optJSONObject(i);

                    MarginLayoutParams params5;
                    RelativeLayout.LayoutParams params6;
                    switch (i) {
                        case 0:
                            int w2 = jsonObject2.optInt("w");
                            int h2 = jsonObject2.optInt("h");
                            int y2 = jsonObject2.optInt("y");
                            int x2 = jsonObject2.optInt("x");
                            params5 = new MarginLayoutParams(titleView.getLayoutParams());
                            params5.topMargin = y2 * this.screenWidth / 750;
                            params5.leftMargin = x2 * this.screenWidth / 750;
                            params5.width = w2 * this.screenWidth / 750;
                            // Height gets 10 extra pixels beyond the scaled h: h 60 at 1080 pixels
                            // wide becomes 60 * 1080 / 750 + 10 = 96.
                            params5.height = h2 * this.screenWidth / 750 + 10;
                            params6 = new RelativeLayout.LayoutParams(params5);
                            titleView.setLayoutParams(params6);
                            titleView.setText(jsonObject2.optString("content"));
                            titleView.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            int w3 = jsonObject2.optInt("w");
                            int h3 = jsonObject2.optInt("h");
                            int y3 = jsonObject2.optInt("y");
                            int x3 = jsonObject2.optInt("x");
                            params5 = new MarginLayoutParams(descView.getLayoutParams());
                            params5.topMargin = y3 * this.screenWidth / 750;
                            params5.leftMargin = x3 * this.screenWidth / 750;
                            params5.width = w3 * this.screenWidth / 750;
                            params5.height = h3 * this.screenWidth / 750 + 10;
                            params6 = new RelativeLayout.LayoutParams(params5);
                            descView.setLayoutParams(params6);
                            descView.setText(jsonObject2.optString("content"));
                            descView.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            } else if (templatetype.equals("B_ONLY_TEXT")) {
                if (data.length() < 2) {
                    count = data.length();
                } else {
                    count = 2;
                }

                for (int i = 0; i < count; ++i) {
                    JSONObject jsonObject2 = data.optJSONObject(i);

                    MarginLayoutParams param5;
                    RelativeLayout.LayoutParams param6;
                    switch (i) {
                        case 0:
                            int w3 = jsonObject2.optInt("w");
                            int h3 = jsonObject2.optInt("h");
                            int y3 = jsonObject2.optInt("y");
                            int x3 = jsonObject2.optInt("x");
                            param5 = new MarginLayoutParams(titleView.getLayoutParams());
                            param5.topMargin = y3 * this.screenWidth / 750;
                            param5.leftMargin = x3 * this.screenWidth / 750;
                            param5.width = w3 * this.screenWidth / 750;
                            param5.height = h3 * this.screenWidth / 750 + 10;
                            param6 = new RelativeLayout.LayoutParams(param5);
                            this.titleView.setLayoutParams(param6);
                            this.titleView.setText(jsonObject2.optString("content"));
                            this.titleView.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }

        // Any other style skips content layout and comes straight here; succeed is reported before
        // the view is attached, and onDataProcessed then forwards to the listener's onClick per
        // BaseAdView.
        succeed();
        onDataProcessed();

        // Exposure of the container is reported through TemplateCloseListener, which calls release
        // and trackImpression.
        AdViewUtil.attachAdView(this.context, container, new TemplateCloseListener(this));
    }


    @Override
    public View getView() {
        // Null until a render has passed the JSON parse.
        return this.rootView;
    }
}
