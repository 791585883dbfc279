/*
 * Picks a handler for an action string by prefix, in this order. tadu: goes to UrlInterceptor,
 * tdrouter: to ActionRouter.route and tdaction: to ActionRouter.handleAction. A string starting
 * with com.tallatix.android is started as an Activity class by explicit intent, and anything else
 * opens in the activity's pop browser.
 */
package com.tallatix.android.component.router;

import android.content.Intent;
import android.text.TextUtils;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.UrlInterceptor;

public class RouteDispatcher {

    public static void dispatch(String action, BaseActivity activity) {
        // action must not be null, since startsWith is called on it before any other check.
        if (action.startsWith("tadu:")) {
            UrlInterceptor.intercept(activity, action, null);
        } else if (action.startsWith(RouterConstants.SCHEME)) {//路由跳转
            ActionRouter.route(action, activity);
        } else if (action.startsWith(RouterActionConstants.SCHEME)) {//路由action
            ActionRouter.handleAction(action, activity);
        } else if (action.startsWith("com.tallatix.android")) {
            try {
                if (activity != null && !TextUtils.isEmpty(action)) {
                    Intent intent = new Intent();
                    intent.setClassName(activity, action);
                    activity.startActivity(intent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // activity must be non-null here, unlike in the class-name branch, which checks it.
            activity.openPopBrowser(action);
        }
    }

}
