/*
 * Plain Dialog that shows without taking focus while its window is added. Each time it starts, it
 * applies full-screen mode from the flag given at construction.
 */
package com.tallatix.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.tallatix.android.common.util.AppUtils2;

public class StatusBarDialog extends Dialog {
    private boolean lightStatusBar;
    public StatusBarDialog(Context context, int themeResId, boolean lightStatusBar) {
        super(context, themeResId);
        this.lightStatusBar = lightStatusBar;
    }

    @Override
    public void show() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The constructor flag is passed unchanged as the second argument of setWindowFullScreen.
        AppUtils2.setWindowFullScreen(getWindow(), lightStatusBar);
    }
}
