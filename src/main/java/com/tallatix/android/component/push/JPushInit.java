/*
 * Push start-up task for the JPush SDK. The base class's run() calls init() only when shouldInit()
 * is true. init() then hands the SDK setup to the application's shared executor, so the setup runs
 * off the calling thread.
 */
package com.tallatix.android.component.push;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.tallatix.mitaoread.R;

public class JPushInit extends PushInitTask {

    @Override
    protected void init() {
        initJPush();
    }

    @Override
    protected boolean shouldInit() {
        return PushInitTask.enabled;
    }

    /**
     * 极光初始化
     */
    private void initJPush() {
        getExecutor().execute(() -> {
            JPushInterface.setDebugMode(true);
            JPushInterface.init(getApplication());
            // Keeps at most the 10 latest notifications. The builder below gives default
            // notifications the app's small status-bar icon.
            JPushInterface.setLatestNotificationNumber(getApplication(), 10);
            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getApplication());
            builder.statusBarDrawable = R.drawable.bg_ic_small;
            JPushInterface.setDefaultPushNotificationBuilder(builder);
        });
    }
}
