/*
 * Runs the inherited callback activity's onCreate, and if that throws, prints the stack trace and
 * finishes the activity instead of crashing.
 */
package com.tallatix.mitaoread.wxapi;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
