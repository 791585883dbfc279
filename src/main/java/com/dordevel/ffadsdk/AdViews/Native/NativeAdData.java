/*
 * Plain holder for one ad's display fields, filled by the provider units and passed to the app
 * through NativeAdListener.onNativeAdReceived.
 */
package com.dordevel.ffadsdk.AdViews.Native;

import android.view.View;

import java.util.ArrayList;

/**
 * Ad fields handed to the app. Providers set type 1 for a single image, 2 for an image list and 3
 * for a video view.
 */
public class NativeAdData {
    /**
     * Providers copy the unit's adId into it.
     */
    private String adTag;
    private String brandName;
    private int sortOrder;
    private int videoDuration;
    private String title;
    private String description;
    /**
     * Used for type 1; type 2 ads carry their URLs in imageList instead.
     */
    private String imageUrl;
    private String extraText;
    /**
     * The Toutiao and self-render providers set it for every type, so it may be empty rather than
     * null.
     */
    private ArrayList<String> imageList;
    /**
     * For a Toutiao image group this is the size of the last image in the group.
     */
    private int width;
    private int height;
    /**
     * Left at 0 when a self-render item has no image entry.
     */
    private int type;
    /**
     * Only set for type 3, where the provider supplies a ready-made view rather than image URLs.
     */
    private View adView;


    public String getAdTag() {
        return adTag;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }


    public View getAdView() {
        return this.adView;
    }

    public String getTitle() {
        return this.title;
    }

    public String getExtraText() {
        return this.extraText;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public String getDescription() {
        return this.description;
    }

    public int getType() {
        return this.type;
    }

    public ArrayList<String> getImageList() {
        return this.imageList;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

}
