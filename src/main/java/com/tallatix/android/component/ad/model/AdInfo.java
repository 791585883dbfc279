/*
 * Plain holder for an ad's title, description and icon drawable; every field is null until set,
 * and setters store values without checks.
 */
package com.tallatix.android.component.ad.model;

import android.graphics.drawable.Drawable;

public class AdInfo {

    private String title;
    private String description;
    private Drawable icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

}
