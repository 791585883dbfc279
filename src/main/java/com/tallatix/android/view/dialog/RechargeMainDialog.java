/*
 * Shows an insufficient-balance dialog whose first button starts RechargeMainActivity with the
 * caller's from code and whose second button cancels it. The dialog registers on the default
 * EventBus when it is built, not when it is shown, and stays registered until cancel. A matching
 * string event hands true to the callback and then closes the dialog.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.account.RechargeMainActivity;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 余额不足时的充值弹窗 (reader, batch download, bulk buy, whole-book buy). "去充值" opens the
 * recharge centre; once a recharge has gone through (the centre posts
 * "event_reset_user_info_data") the caller's callback gets true, so it can retry the purchase.
 * from: 1 reader, 2 batch download, 3 bulk buy, 4 whole-book buy.
 */
public class RechargeMainDialog extends TextDialog {

    final Activity activity;
    final int from;
    final boolean batch;
    final CallBackInterface callback;

    /**
     * Delegates with batch set to false.
     */
    public RechargeMainDialog(Activity activity, int from, CallBackInterface callback) {
        this(activity, from, false, callback);
    }

    public RechargeMainDialog(Activity activity, int from, boolean batch, CallBackInterface callback) {
        super(activity);
        this.activity = activity;
        this.from = from;
        this.batch = batch;
        this.callback = callback;
        setCancelable(true);
        setTitleText("余额不足");
        setContentText("当前余额不足，请先充值");
        setButton1("去充值", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRechargeCenter();
            }
        });
        setButton2(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // The check keeps the same instance from being registered twice, which EventBus would
        // refuse with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void openRechargeCenter() {
        Intent intent = new Intent(activity, RechargeMainActivity.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the callback and cancel run on the UI thread
     * whatever thread posted the string; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if ("event_reset_user_info_data".equals(event)) {
            if (callback != null) {
                callback.callBack(true);
            }
            // Cancelling also unregisters, so later posts of the same event no longer reach this
            // dialog.
            cancel();
        }
    }

    @Override
    public void cancel() {
        // Unregistering before super.cancel lets the bus drop its reference to this dialog and the
        // activity it holds.
        EventBus.getDefault().unregister(this);
        super.cancel();
    }
}
