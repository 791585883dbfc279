/*
 * Holds the text, image URLs, icon URL and a View for one native ad as plain mutable fields; each
 * getter returns what the matching setter last stored, or null if it was never set.
 */
package com.dordevel.ffadsdk.AdViews.nativead.nativedata;

import android.view.View;

import java.util.ArrayList;

public class NativeAdData {

    private String desc;
    private String title;
    private ArrayList<String> imageUrls;

    private String iconUrl;

    private View adView;

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIconUrl(String value) {
        this.iconUrl = value;
    }

    /**
     * Stores the list reference as given, so later changes the caller makes to that list show
     * through getImageUrls.
     */
    public void setImageUrls(ArrayList<String> value) {
        this.imageUrls = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }


    public void setAdView(View view) {
        this.adView = view;
    }

    public View getAdView() {
        return adView;
    }

}
