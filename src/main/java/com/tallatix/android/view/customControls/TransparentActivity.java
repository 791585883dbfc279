package com.tallatix.android.view.customControls;

import android.app.Activity;
import android.os.Bundle;

/**
 * Target of the download notification's content intent: it brings the app forward and closes at
 * once.
 */
public class TransparentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
