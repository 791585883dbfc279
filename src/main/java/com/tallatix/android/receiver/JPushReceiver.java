/*
 * Handles broadcasts from the JPush SDK by dispatching on the intent action. Each broadcast is
 * first logged with its extras. Registration, delivery, rich push and connection events are only
 * logged. Opening a notification is the one path that acts: it marks the statistics source as push
 * and reads an "action" from the EXTRA JSON. It then launches that action or, failing that, opens
 * LoadingActivity.
 */
package com.tallatix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.report.StatisticsReporter;
import com.tallatix.android.view.LoadingActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // One catch wraps everything and swallows all exceptions. For example, an intent with no
        // extras gives a null bundle, bundleToString throws on it, and the broadcast is silently
        // dropped.
        try {
            Bundle bundle = intent.getExtras();
            AppUtils2.log(LOG_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                AppUtils2.log(LOG_TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {//自定义消息
                AppUtils2.log(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                handleCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {//通知
                AppUtils2.log(LOG_TAG, "[MyReceiver] 接收到推送下来的通知");

                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                AppUtils2.log(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {//打开消息
                AppUtils2.log(LOG_TAG, "[MyReceiver] 用户点击打开了通知");

                try {
                    // Set before parsing, so it stays "push" even when the JSON is bad and the
                    // fallback path runs.
                    StatisticsReporter.reportType = "push";
                    // An EXTRA of "", or JSON without an "action" key, throws JSONException here
                    // because org.json getString requires the key. That drops to the
                    // LoadingActivity fallback, and an empty action does the same.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA", ""));
                    String action = json.getString("action");
                    if (!TextUtils.isEmpty(action)) {
                        // Only the reported event name depends on the prefix. Every non-empty
                        // action is passed to launchFromAction, and the method returns without
                        // opening LoadingActivity.
                        if (action.startsWith("tadu:bookinfo")) {
                            AnalyticsEvents.reportEventNoCallback("push_bookdetail");
                        } else {
                            AnalyticsEvents.reportEventNoCallback("push_click");
                        }
                        AppDialogHelper.launchFromAction(context, action);
                        return;
                    }
                } catch (JSONException e) {
                    AppUtils2.log(LOG_TAG, "Get message extra JSON error!");
                }

                Intent i = new Intent(context, LoadingActivity.class);
                i.putExtras(bundle);
                // NEW_TASK is required to start an activity from a receiver's non-activity
                // context. The bundle is forwarded unchanged.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {//富文本
                AppUtils2.log(LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {//连接状态
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                AppUtils2.log(LOG_TAG, "[MyReceiver]" + intent.getAction()
                        + " connected state change to " + connected);

            } else {
                AppUtils2.log(LOG_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }
    }

    // 拼接所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        // Each key adds one line. NOTIFICATION_ID and CONNECTION_CHANGE are read with their own
        // types, and other keys go through getString, which yields null for non-string values.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {//自定义消息和通知
                // An empty or absent EXTRA is logged and skipped, adding nothing.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    AppUtils2.log(LOG_TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    // Each JSON key becomes its own line; for example, {"action":"x"} adds
                    // key:cn.jpush.android.EXTRA, value: [action - x]. Invalid JSON is logged and
                    // adds nothing.
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    AppUtils2.log(LOG_TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void handleCustomMessage(Context context, Bundle bundle) {
    }
}
