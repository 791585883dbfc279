/*
 * Builds an overlay ad from a JSON template in the ad item and shows it through the WindowManager.
 * cancelTimeoutTimer runs the base step and signals success, then inflates the layout and parses
 * the template. It sizes the container, tip label, close button and image, then reports processed
 * data, release and impression. showAd adds the built view; the close button, or the dispatcher
 * callback after a body tap, calls removeInsertView to take it off and notify the listener,
 * reaching context2, callback and adData directly.
 */
package com.dordevel.ffadsdk.AdViews.vendor;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevel.ffadsdk.AdViews.loader.AbstractAdView;
import com.dordevel.ffadsdk.AdViews.loader.AdEventListener;
import com.dordevel.ffadsdk.R;
import com.dordevel.ffadsdk.Common.Downloader.ImageViewLoadTask;
import com.dordevel.ffadsdk.Common.data.AdClickInfo;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.ad.FFAdError;
import com.dordevel.ffadsdk.request.response.AdItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsertAdView extends AbstractAdView {

    private View rootView;
    private WindowManager windowManager;
    private Button closeButton = null;
    private RelativeLayout container = null;
    /**
     * Construction context, used for inflating, screen sizes, the WindowManager and image loading.
     */
    Context context2 = null;
    AdEventListener callback;
    /**
     * Built from the parsed template and passed to the click dispatcher; null until parsing
     * succeeds.
     */
    AdClickInfo adData;

    public InsertAdView(Context context, int orientation,
                            String adapter, String id, AdItem adItem, AdEventListener listener)
    {
        super(context, orientation, adapter, id, adItem, listener);
        context2 = context;
        callback = listener;
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();

        // Success is signalled before any parsing; template errors below follow it through
        // onLoadError.
        succeed();

        rootView = View.inflate(context2, R.layout.ff_insertview_layout, null);
        closeButton = rootView.findViewById(R.id.insert_close_btn);
        closeButton.setOnClickListener(new CloseClickListener(this));

        container = rootView.findViewById(R.id.insert_container);
        container.setOnClickListener(new ContainerClickListener(this));

        JSONObject template = null;
        try {
            // Non-JSON content reports error 10009 and stops building.
            template = new JSONObject(adItem.getContent());
        } catch (JSONException e) {
            onLoadError(new FFAdError(10009, "模版解析失败"));
            return;
        }

        adData = new AdClickInfo(template);

        adItem.getStyle();
        JSONArray itemArray = template.optJSONArray("data");
        // A template without a data array is handled the same way.
        if (itemArray == null) {
            onLoadError(new FFAdError(10009, "模版解析失败"));
            return;
        }

        String adTips = adItem.getIconText();

        int containerWidth = template.optInt("w");
        int containerHeight = template.optInt("h");
        int containerTopMargin = template.optInt("y");
        int containerLeftMargin = template.optInt("x");

        // 容器
        ViewGroup.MarginLayoutParams containerLayoutParams = new ViewGroup.MarginLayoutParams(container.getLayoutParams());
        containerLayoutParams.width = ScreenUtils.getScreenWidth(context2);
        // The container spans the screen width; its height comes from ScreenUtils.calcRequestCount
        // with the template w and h.
        containerLayoutParams.height = ScreenUtils.calcRequestCount(context2, containerWidth, containerHeight);
        // Centers the container vertically: a 1920 screen height and a 600 height give ceil(960 -
        // 300) = 660.
        containerLayoutParams.topMargin = (int) Math.ceil(ScreenUtils.getScreenHeight(context2) * 0.5 - containerLayoutParams.height * 0.5);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(containerLayoutParams);
        container.setLayoutParams(layoutParams);

        // 广告提示标签
        TextView tipsLabel = rootView.findViewById(R.id.insert_ad_tips);
        // Empty or null tip text hides the label, though INVISIBLE keeps its layout space.
        tipsLabel.setVisibility(TextUtils.isEmpty(adTips) ? View.INVISIBLE : View.VISIBLE);
        tipsLabel.setText(TextUtils.isEmpty(adTips) ? "" : adTips);

        int labelWidth = (int)Layout.getDesiredWidth(tipsLabel.getText(), tipsLabel.getPaint());

        ViewGroup.MarginLayoutParams labelLayoutParams = new ViewGroup.MarginLayoutParams(tipsLabel.getLayoutParams());
        labelLayoutParams.height = 40;
        // The label is twice the measured text width, placed 16 above the container bottom and 48
        // from its right. A 1080 by 600 container and a text width of 30 give width 60, top 544
        // and left 972.
        labelLayoutParams.width = labelWidth * 2;
        labelLayoutParams.topMargin = containerLayoutParams.height - labelLayoutParams.height - 16;
        labelLayoutParams.leftMargin = containerLayoutParams.width - labelLayoutParams.width - 48;

        layoutParams = new RelativeLayout.LayoutParams(labelLayoutParams);
        tipsLabel.setLayoutParams(layoutParams);

        int closeButtonWidth = 34;

        // 关闭按钮
        ViewGroup.MarginLayoutParams closeButtonLayoutParams = new ViewGroup.MarginLayoutParams(closeButton.getLayoutParams());
        closeButtonLayoutParams.height = closeButtonWidth;
        closeButtonLayoutParams.width = closeButtonWidth;
        closeButtonLayoutParams.topMargin = 16;
        // The button is a 34 square, 16 from the top and 48 from the right; a 1080 wide container
        // gives left 1080 - 34 - 48 = 998.
        closeButtonLayoutParams.leftMargin = containerLayoutParams.width - closeButtonLayoutParams.height - 48;

        layoutParams = new RelativeLayout.LayoutParams(closeButtonLayoutParams);
        closeButton.setLayoutParams(layoutParams);

        for (int i = 0; i < itemArray.length(); i++) {
            JSONObject object = itemArray.optJSONObject(i);
            // A missing type reads as 0 and is handled as an image; other types are skipped.
            int type = object.optInt("type");
            switch (type)
            {
                case 0:
                {
                    // Every image entry reuses this one ImageView, so the last entry's size and
                    // picture win.
                    ImageView image = rootView.findViewById(R.id.insert_img_view);

                    int imageWidth = object.optInt("w");
                    int imageHeight = object.optInt("h");
                    int imageTopMargin = object.optInt("y");
                    int imageLeftMargin = object.optInt("x");


                    ViewGroup.MarginLayoutParams imageLayoutParams = new ViewGroup.MarginLayoutParams(image.getLayoutParams());
                    imageLayoutParams.leftMargin = imageLeftMargin;
                    // The image is inset by x on both sides: an x of 40 on a 1080 wide screen
                    // gives 1000.
                    imageLayoutParams.width = ScreenUtils.getScreenWidth(context2) - imageLayoutParams.leftMargin * 2;
                    imageLayoutParams.height = ScreenUtils.calcRequestCount(context2, imageWidth, imageHeight);

                    layoutParams = new RelativeLayout.LayoutParams(imageLayoutParams);
                    image.setLayoutParams(layoutParams);

                    String imgString = object.optString("content");
                    Logger.debug("imgString ======= " + imgString);
                    new ImageViewLoadTask(context2, image).execute(imgString);
                }
                break;
                default:
                break;
            }
        }

        // Reached only if every step above succeeded; the impression is counted when the overlay
        // is built, not when showAd adds it.
        onDataProcessed();
        release();
        trackImpression();
    }

    /**
     * A null context does nothing. Any removal exception is swallowed, and because onClosed
     * follows removeView, the listener hears only of a successful removal.
     */
    void removeInsertView(Context context) {
        if (context != null) {
            try {
                WindowManager winMgr = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                winMgr.removeView(rootView);
                this.callback.onClosed();
            } catch (Exception e) {}
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Adds rootView with default WindowManager.LayoutParams, and only once cancelTimeoutTimer
        // has inflated it.
        windowManager = (WindowManager) context2
                .getSystemService(Context.WINDOW_SERVICE);

        if (rootView != null)
            windowManager.addView(rootView, new WindowManager.LayoutParams());
    }
}
