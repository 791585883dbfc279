/*
 * Login callback: whatever object onResult receives, it opens the URL given at construction in the
 * activity's pop browser.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.common.task.LoginCallback;
import com.tallatix.android.view.BaseActivity;

/**
 * 打开浮窗页面
 */
class YuTangOpenPopCallback implements LoginCallback {

    private final YuTangFragment fragment;

    private final BaseActivity activity;

    private final String url;

    YuTangOpenPopCallback(YuTangFragment fragment, BaseActivity activity, String url) {
        this.fragment = fragment;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onResult(Object obj) {
        activity.openPopBrowser(url);
    }

}
