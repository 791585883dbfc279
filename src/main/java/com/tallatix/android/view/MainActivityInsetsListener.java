/*
 * Applies the sliding menu's insets to the main activity. The toolbar background grows by the top
 * inset, the main layout is padded on all sides, and the user info layer gets the same padding.
 */
package com.tallatix.android.view;

import android.graphics.Rect;

import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;
import com.tallatix.mitaoread.R;

class MainActivityInsetsListener implements SlidingMenu.OnInsetsChangedListener {
    final TDMainActivity activity;

    MainActivityInsetsListener(TDMainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onPaddingChanged(Rect padding) {
        // Example: a toolbar height of 56 px plus a top inset of 24 px gives an 80 px toolbar
        // background, so the background extends under the status bar.
        activity.toolbarBgView.getLayoutParams().height = activity.getResources().getDimensionPixelOffset(R.dimen.comm_toolbar_height) + padding.top;
        activity.mainLayout.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        activity.userInfoLayer.applyPadding(padding);
    }
}
