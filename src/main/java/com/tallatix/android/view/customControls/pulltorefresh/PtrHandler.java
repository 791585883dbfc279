package com.tallatix.android.view.customControls.pulltorefresh;

import android.view.View;

/**
 * Decides whether a PtrFrameLayout may be pulled down, and starts the refresh once it is released
 * past its header.
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
