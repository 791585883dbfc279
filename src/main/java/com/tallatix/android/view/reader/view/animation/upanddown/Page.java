/*
 * Describes a rendered page that has a loading flag, a place by chapter and page index, and a
 * bitmap to display.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.graphics.Bitmap;

public interface Page {

    void setLoading(boolean loading);

    boolean isLoading();

    void recycle();

    int getLineCount();

    String getTitle();

    int getChapterIndex();

    float getProgress();

    int getPageIndex();

    Bitmap getBitmap();

}
