/*
 * Caches child view lookups for one RecyclerView row and offers chainable setters that change a
 * view's background, text, text size, text color or visibility. Each setter fetches its view
 * through findView, so the first use of an id searches the row and later uses reuse the stored
 * view.
 */
package com.tallatix.android.view.account.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @ClassName: AdapterViewHolder
 */
public class AdapterViewHolder
        extends RecyclerView.ViewHolder {

    /**
     * Maps view ids to views already found under rootView. It lives as long as this holder, so a
     * recycled row skips repeated findViewById searches.
     */
    protected final SparseArray<View> views = new SparseArray();
    protected View rootView;

    public AdapterViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

    /**
     * The cast to T is unchecked, so asking for the wrong view type fails with ClassCastException
     * where the result is used. A missing id stores null, and because get then returns null the
     * search runs again on every call.
     */
    public <T extends View> T findView(@IdRes int viewIdRes) {
        View v = views.get(viewIdRes);
        if (v == null) {
            v = rootView.findViewById(viewIdRes);
            views.put(viewIdRes, v);
        }
        return (T) v;
    }

    public View getRootView() {
        return rootView;
    }

    public AdapterViewHolder setBackground(@IdRes int viewId, Drawable background) {
        findView(viewId).setBackground(background);
        return this;
    }

    public AdapterViewHolder setText(@IdRes int viewId, String text) {
        ((TextView) findView(viewId)).setText(text);
        return this;
    }

    public AdapterViewHolder setBackgroundColor(@IdRes int viewId, int color) {
        findView(viewId).setBackgroundColor(color);
        return this;
    }

    /**
     * The int is passed to TextView.setTextSize, which reads it in scaled pixels.
     */
    public AdapterViewHolder setTextSize(@IdRes int viewId, int textSize) {
        ((TextView) findView(viewId)).setTextSize(textSize);
        return this;
    }

    /**
     * Only 0, 4 and 8 act, matching View.VISIBLE, INVISIBLE and GONE; any other value leaves the
     * view untouched but still returns this for chaining.
     */
    public AdapterViewHolder setVisibility(@IdRes int viewId, @VisibilityMode int visibilityMode) {
        switch (visibilityMode) {
            case 0:
                findView(viewId).setVisibility(View.VISIBLE);
                break;
            case 4:
                findView(viewId).setVisibility(View.INVISIBLE);
                break;
            case 8:
                findView(viewId).setVisibility(View.GONE);
        }
        return this;
    }

    public AdapterViewHolder setTextColor(int viewId, int textColor) {
        ((TextView) findView(viewId)).setTextColor(textColor);
        return this;
    }

    public static final int VISIBLE = 0;
    public static final int INVISIBLE = 4;
    public static final int GONE = 8;

    @IntDef({VISIBLE, INVISIBLE, GONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VisibilityMode {
    }
}
