// Stand-in for the JPush (Jiguang) push SDK: the notification style.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;

    public BasicPushNotificationBuilder(Context context) {
    }
}
