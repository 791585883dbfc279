/*
 * Single-method callback that reports a changed integer position to its listener.
 */
package com.tallatix.android.view.homepage.editor;

public interface BookShelfPositionCallback {
    void onPositionChanged(int pos);
}
