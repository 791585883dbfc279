/*
 * Builds a header row in code: a small spinner next to a column holding the state label and an
 * optional last-updated line. The three labels can be replaced at any time, but a new label only
 * appears at the next call to the matching show method. reset returns the header to the pull look.
 */
package com.tallatix.android.view.browser.customControls;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header of a PullToRefreshBase: a label that reads "pull", "release" or "refreshing", a
 * spinner while refreshing, and the time of the last update when one is set.
 */
class LoadingLayout extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView labelText;
    private final TextView updatedText;
    private String releaseLabel;
    private String pullLabel;
    private String refreshingLabel;

    LoadingLayout(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
        super(context);
        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp of top and bottom padding converted to pixels; at density 2.0 this is 24px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        labelText = new TextView(context);
        updatedText = new TextView(context);
        // Hidden, and taking no space, until setLastUpdatedLabel gives it non-empty text.
        updatedText.setVisibility(GONE);
        texts.addView(labelText);
        texts.addView(updatedText);
        addView(texts);
        // Shows the pull state straight away, which is why the labels are assigned before this
        // call.
        reset();
    }

    void setLastUpdatedLabel(String label) {
        updatedText.setText(label);
        // label must be non-null; an empty label hides the line again.
        updatedText.setVisibility(label.length() == 0 ? GONE : VISIBLE);
    }

    void setRefreshingLabel(String label) {
        // Only stored here; the visible text changes at the next showRefreshing.
        refreshingLabel = label;
    }

    void setPullLabel(String label) {
        pullLabel = label;
    }

    void setReleaseLabel(String label) {
        releaseLabel = label;
    }

    void setColor(int color) {
        labelText.setTextColor(color);
        updatedText.setTextColor(color);
    }

    void reset() {
        showPullState();
    }

    void showPullState() {
        progressBar.setVisibility(GONE);
        labelText.setText(pullLabel);
    }

    void showReleaseState() {
        progressBar.setVisibility(GONE);
        labelText.setText(releaseLabel);
    }

    void showRefreshing() {
        progressBar.setVisibility(VISIBLE);
        labelText.setText(refreshingLabel);
    }
}
