/*
 * Lays out a native feed ad as a card. bindAd clears the card, paints it white, and then either
 * attaches the ad's own prebuilt view or builds one of three layouts picked by the ad's desc
 * string. Each built layout adds a title, images loaded asynchronously, a tag showing getIconUrl
 * and a feedback button, all placed with RelativeLayout rules against the android.R.id.title and
 * android.R.id.icon ids. A click on the feedback button goes through FeedbackClickListener to
 * showDislikeDialog, which starts the dialog given to setDislikeDialog.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevel.ffadsdk.AdViews.core.BaseAdView;
import com.dordevel.ffadsdk.AdViews.nativead.nativedata.NativeAdData;
import com.dordevel.ffadsdk.Common.Downloader.ImageViewLoadTask;
import com.dordevel.ffadsdk.Common.util.DensityUtils;
import com.dordevel.ffadsdk.R;
import com.dordevel.ffadsdk.ad.view.VisibilityTrackingView;

public class FeedAdView extends VisibilityTrackingView {
    private RelativeLayout container;
    private Context context;
    private Boolean interactive = false;
    public Boolean feedbackEnabled = false;
    private String sourceName = "ACME";
    /**
     * showDislikeDialog calls startLoad on this without a null check, so it must be set before the
     * feedback button is clicked.
     */
    private BaseAdView dislikeDialog;
    /**
     * Icon URL of the last bound ad, returned by isVisibleOnScreen; it stays empty until bindAd
     * runs.
     */
    private String label = "";

    public FeedAdView(Context context) {
        super(context);
        this.context = context;
    }

    public Boolean startTimer() {
        return this.interactive;
    }

    public String canStart() {
        return this.sourceName;
    }

    public void setInteractive(Boolean interactive) {
        this.interactive = interactive;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public RelativeLayout stopTimer() {
        return this.container;
    }

    public void setDislikeDialog(BaseAdView dialog) {
        this.dislikeDialog = dialog;
    }

    public String isVisibleOnScreen() {
        return this.label;
    }

    /**
     * Expects a non-null adData. Each call replaces all children, so the same view can be bound to
     * a new ad.
     */
    public void bindAd(NativeAdData adData) {
        removeAllViews();
        setBackgroundColor(Color.parseColor("#ffffff"));

        // A prebuilt view from the ad takes precedence. Otherwise desc picks the layout, and a
        // desc that matches none of the three cases leaves only the white background. A String
        // switch throws NullPointerException when desc is null.
        if (adData.getAdView() != null) {
            addView(adData.getAdView());
        } else {
            String desc = adData.getDesc();
            switch (desc) {
                case "I_GROUP_IMAGE_INFO":
                    this.renderGroupImages(adData);
                    break;
                case "I_IMAGE_TEXT_INFO":
                    this.renderImageText(adData);
                    break;
                case "I_SINGLE_IMAGE_INFO":
                    this.renderSingleImage(adData);
                    break;
            }
        }

        // Set in both branches, so label follows the ad even when its prebuilt view was used.
        this.label = adData.getIconUrl();
        this.resume();
    }

    /**
     * Image-with-text layout: a 142 by 80 dp image pinned to the right and the title filling the
     * space to its left. The tag and the feedback button line up with the image's bottom edge.
     * Needs at least one image URL, since get(0) throws on an empty list.
     */
    private void renderImageText(NativeAdData adData) {
        final int margin = DensityUtils.dp2px(this.context, 13.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 0;
        // Makes the card fill its parent's width and wrap its content's height, replacing any
        // layout params set earlier.
        this.setLayoutParams(layoutParams);

        // Image display
        ImageView imageView = new ImageView(this.context);
        // The icon id is the anchor that the title, tag and feedback button rules refer to.
        imageView.setId(android.R.id.icon);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
        params.topMargin = margin;
        params.bottomMargin = margin;
        params.width = DensityUtils.dp2px(this.context, 142.0F);
        params.height = DensityUtils.dp2px(this.context, 80.0F);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.rightMargin = margin;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        this.addView(imageView, params);
        // Only the first URL is loaded. The raw list element is cast to String, so a non-String
        // entry throws ClassCastException.
        new ImageViewLoadTask(this.context, imageView).execute(new String[]{(String) adData.getImageUrls().get(0)});

        // Title text
        TextView title = new TextView(this.context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = margin;
        titleParams.rightMargin = margin;
        titleParams.topMargin = margin;
        // LEFT_OF keeps the title from overlapping the image, and the limit of two lines with an
        // end ellipsis bounds its height.
        titleParams.addRule(RelativeLayout.LEFT_OF, android.R.id.icon);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0F);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(Color.parseColor("#333333"));
        title.setMaxLines(2);
        title.setText(adData.getTitle());
        this.addView(title, titleParams);

        // Tag text
        TextView tagText = this.createTagView(margin, 0, adData.getIconUrl());
        // createTagView already attached RelativeLayout params, so the rule is added to those, and
        // the one-argument addView keeps them.
        RelativeLayout.LayoutParams tagParams = (RelativeLayout.LayoutParams) tagText.getLayoutParams();
        tagParams.addRule(RelativeLayout.ALIGN_BOTTOM, android.R.id.icon);
        this.addView(tagText);

        // Feedback button
        FrameLayout feedbackFrame = this.createFeedbackButton();
        RelativeLayout.LayoutParams framParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this.context, 34.0F),
                DensityUtils.dp2px(this.context, 30.0F));
        // Reaches the 7 dp icon that createFeedbackButton tagged with icon1, then overrides its
        // margins and gravity for this layout.
        FrameLayout.LayoutParams feedbackParams = (FrameLayout.LayoutParams) feedbackFrame.findViewById(android.R.id
                .icon1)
                .getLayoutParams();
        feedbackParams.rightMargin = DensityUtils.dp2px(this.context, 13.0F);
        // 85 is Gravity.BOTTOM (80) bitwise-or Gravity.RIGHT (5). It moves the icon to the frame's
        // bottom-right corner instead of the top-right set in createFeedbackButton.
        feedbackParams.gravity = 85;
        feedbackParams.bottomMargin = DensityUtils.dp2px(this.context, 4.0F);
        // Together these rules place the 34 by 30 dp frame just left of the image, with its bottom
        // level with the image's bottom.
        framParams.addRule(RelativeLayout.LEFT_OF, android.R.id.icon);
        framParams.addRule(RelativeLayout.ALIGN_BOTTOM, android.R.id.icon);
        this.addView(feedbackFrame, framParams);
    }

    /**
     * Single-image layout: the title on top, a full-width 16:9 image below it, and under the image
     * the tag on the left and the feedback button at the right edge. Also needs at least one image
     * URL.
     */
    private void renderSingleImage(NativeAdData adData) {
        final int margin = DensityUtils.dp2px(this.context, 13.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 0;
        this.setLayoutParams(layoutParams);

        // Title text
        TextView title = new TextView(this.context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = margin;
        titleParams.rightMargin = margin;
        titleParams.topMargin = DensityUtils.dp2px(this.context, 12.0F);
        title.setId(android.R.id.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0F);
        // With ellipsize set to null, a title longer than two lines is cut off without an
        // ellipsis, unlike in the other two layouts.
        title.setEllipsize(null);
        title.setTextColor(Color.parseColor("#252525"));
        title.setMaxLines(2);
        this.addView(title, titleParams);

        // Image display
        FFImageView imageView = new FFImageView(this.context);
        imageView.setAspectRatio(16, 9);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParams.topMargin = DensityUtils.dp2px(this.context, 7.0F);
        imageParams.leftMargin = margin;
        imageParams.rightMargin = margin;
        imageParams.addRule(RelativeLayout.BELOW, android.R.id.title);
        imageView.setId(android.R.id.icon);
        imageView.setLayoutParams(imageParams);
        imageView.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.getImageView().setBackgroundColor(Color.parseColor("#F5F5F5"));
        this.addView(imageView, imageParams);
        new ImageViewLoadTask(this.context, imageView.getImageView()).execute(new String[]{(String) adData
                .getImageUrls()
                .get(0)});

        title.setText(adData.getTitle());
        TextView newTagText = this.createTagView(margin, DensityUtils.dp2px(this.context, 9.0F), adData.getIconUrl());
        RelativeLayout.LayoutParams TagParams = (RelativeLayout.LayoutParams) newTagText.getLayoutParams();
        TagParams.addRule(RelativeLayout.BELOW, android.R.id.icon);
        this.addView(newTagText);

        // Feedback button
        FrameLayout feedbackFrame = this.createFeedbackButton();
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this.context, 34.0F),
                DensityUtils.dp2px(this.context, 30.0F));
        frameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        frameParams.addRule(RelativeLayout.BELOW, android.R.id.icon);
        this.addView(feedbackFrame, frameParams);
    }

    /**
     * Group-image layout: the title on top, then a horizontal row with one image per URL, then the
     * tag and the feedback button under the row. A null URL list leaves the row empty instead of
     * throwing.
     */
    private void renderGroupImages(NativeAdData adData) {
        int image_margin = 2;
        final int margin = DensityUtils.dp2px(this.context, 13.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 0;
        this.setLayoutParams(layoutParams);

        // Title text
        TextView title = new TextView(this.context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = margin;
        titleParams.rightMargin = margin;
        titleParams.topMargin = DensityUtils.dp2px(this.context, 12.0F);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0F);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(Color.parseColor("#333333"));
        title.setMaxLines(2);
        title.setId(android.R.id.title);
        title.setText(adData.getTitle());
        this.addView(title, titleParams);

        // Image
        LinearLayout imageLayout = new LinearLayout(this.context);
        imageLayout.setId(android.R.id.icon);
        // 0 is LinearLayout.HORIZONTAL, so the images sit side by side.
        imageLayout.setOrientation(0);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParams.leftMargin = margin;
        imageParams.rightMargin = margin;
        imageParams.addRule(RelativeLayout.BELOW, android.R.id.title);
        imageParams.topMargin = DensityUtils.dp2px(this.context, 7.0F);
        this.addView(imageLayout, imageParams);

        // Only this layout tolerates a null list. An empty list also just leaves the row with no
        // children.
        if (adData.getImageUrls() != null) {
            for (int i = 0; i < adData.getImageUrls().size(); ++i) {
                FFImageView imageView = new FFImageView(this.context);
                imageView.setAspectRatio(110, 72);
                // Zero width with weight 1 splits the row evenly. With three images, each gets a
                // third of what remains of the row width after the two 2 dp gaps.
                LinearLayout.LayoutParams imagesParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                imagesParams.weight = 1.0F;
                // The first image gets no left margin, so gaps fall only between images: N images
                // give N - 1 gaps.
                imagesParams.leftMargin = i == 0 ? 0 : DensityUtils.dp2px(this.context, image_margin);
                imageView.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.getImageView().setBackgroundColor(Color.parseColor("#F5F5F5"));
                imageLayout.addView(imageView, imagesParams);
                new ImageViewLoadTask(this.context, imageView.getImageView()).execute(new String[]{(String) adData
                        .getImageUrls()
                        .get(i)});
            }
        }

        // Tag text
        TextView tagText = this.createTagView(margin,
                DensityUtils.dp2px(this.context, 9.0F), adData.getIconUrl());
        RelativeLayout.LayoutParams tagParams = (RelativeLayout.LayoutParams) tagText.getLayoutParams();
        tagParams.addRule(RelativeLayout.BELOW, android.R.id.icon);
        this.addView(tagText);

        // Feedback button
        FrameLayout feedbackFrame = this.createFeedbackButton();
        RelativeLayout.LayoutParams feedbackParams =
                new RelativeLayout.LayoutParams(DensityUtils.dp2px(this.context, 34.0F),
                        DensityUtils.dp2px(this.context, 30.0F));
        feedbackParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        feedbackParams.addRule(RelativeLayout.BELOW, android.R.id.icon);
        this.addView(feedbackFrame, feedbackParams);
    }

    /**
     * Builds the small blue tag label with the ff_textview_style background, 2 dp side padding, 4
     * dp vertical padding and a minimum size of 24 by 13 dp. Its RelativeLayout params are
     * attached here, so callers add rules to them and call addView without params.
     */
    private TextView createTagView(int marginLeft, int marginTop, String text) {
        TextView textView = new TextView(this.context);
        textView.setSingleLine(true);
        // The one-argument setTextSize reads the value in scaled pixels, and
        // DensityUtils.scaledTextSize supplies it for 9.
        textView.setTextSize(DensityUtils.scaledTextSize(this.context, 9.0F));

        textView.setText(text);
        textView.setTextColor(Color.parseColor("#2576D1"));
        textView.setIncludeFontPadding(false);
        textView.setLineSpacing(0.0F, 1.0F);
        textView.setSingleLine(true);
        textView.setEllipsize(null);
        textView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = marginTop;
        int padding = DensityUtils.dp2px(this.context, 2.0F);
        textView.setPadding(padding, padding * 2, padding, padding * 2);
        textView.setLayoutParams(layoutParams);
        textView.setMinWidth(DensityUtils.dp2px(this.context, 24.0F));
        textView.setMinHeight(DensityUtils.dp2px(this.context, 13.0F));
        // View.setBackground exists from API 16, and earlier versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            textView.setBackground(this.context.getResources().getDrawable(R.drawable.ff_textview_style));
            return textView;
        } else {
            textView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.ff_textview_style));
            return textView;
        }
    }

    /**
     * Makes a clickable frame holding a 7 dp square feedback icon with id icon1, placed top-right
     * with an 18 dp right margin and a 10 dp top margin. Callers size the frame, and
     * renderImageText moves the icon.
     */
    private FrameLayout createFeedbackButton() {
        int size = DensityUtils.dp2px(this.context, 7.0F);
        FrameLayout frameLayout = new FrameLayout(this.context);
        frameLayout.setOnClickListener(new FeedbackClickListener(this));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.rightMargin = DensityUtils.dp2px(this.context, 18.0F);
        layoutParams.topMargin = DensityUtils.dp2px(this.context, 10.0F);
        // 5 is Gravity.RIGHT. With the top margin, the icon sits near the frame's top-right
        // corner.
        layoutParams.gravity = 5;
        ImageView imageView = new ImageView(this.context);
        imageView.setId(android.R.id.icon1);
        frameLayout.addView(imageView, layoutParams);
        if (this.feedbackEnabled) {
        }

        imageView.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(R.drawable.icon_feedback);
        return frameLayout;
    }

    public void clearViews() {
        this.removeAllViews();
    }

    /**
     * Throws NullPointerException if setDislikeDialog was never called.
     */
    public void showDislikeDialog() {
        this.dislikeDialog.startLoad();
    }
}
