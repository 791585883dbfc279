/*
 * Receives WeChat SDK results and turns payment outcomes into app callbacks. onCreate and
 * onNewIntent both hand the intent to the IWXAPI, which calls back onReq or onResp. For a pay
 * response, onResp reads the pending callback and two pending values from the shared statistics
 * manager. It shows a toast for cancel or failure, then calls the callback with the first pending
 * value on success or the second otherwise. Finally it resets the manager and finishes.
 */
package com.tallatix.mitaoread.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.mitaoread.AppConstants;
import com.tallatix.mitaoread.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused in onNewIntent, so onNewIntent depends on onCreate having run
     * first.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, AppConstants.wechatAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent() in step with the intent that was just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // These are read before the response type is checked, so every response, pay or not, needs
        // a non-null statistics manager and share params.
        Object[] objValues = new Object[3];
        objValues[0] = ApplicationData.instance.getStatisticsManager().getCallBack();
        objValues[1] = ApplicationData.instance.getStatisticsManager().getShareParams().getPendingSecond();
        objValues[2] = ApplicationData.instance.getStatisticsManager().getShareParams().getPendingFirst();

        // 5 = COMMAND_PAY_BY_WX
        if (resp.getType() == 5) {
            switch (resp.errCode) {
                case -2://取消支付
                    AppUtils2.showToast(R.string.pay_user_cancel, true);
                    if (objValues[0] != null) {
                        // An empty-string pending value skips the callback, but a null value is
                        // not "" and is still passed on.
                        if (!"".equals(objValues[1])) {
                            ((CallBackInterface) objValues[0]).callBack(objValues[1]);
                        }
                    }
                    break;
                case 0://支付成功
                    // Only on success does the refresh event get posted and user info reload. Both
                    // happen only when a callback is pending and the first value is not "".
                    if (objValues[0] != null) {
                        if (!"".equals(objValues[2])) {
                            EventBus.getDefault().post("event_update_refresh_pensoncenter");
                            ((CallBackInterface) objValues[0]).callBack(objValues[2]);
                            if (ApplicationData.instance.getSessionHelper() != null)
                                ApplicationData.instance.getSessionHelper().reloadUserInfo();
                        }
                    }
                    break;
                // Every error code other than 0 and -2 lands here and is handled like a cancel,
                // apart from the toast text.
                default:
                    //普通错误
                    AppUtils2.showToast(R.string.pay_failed, true);
                    if (objValues[0] != null) {
                        if (!"".equals(objValues[1])) {
                            ((CallBackInterface) objValues[0]).callBack(objValues[1]);
                        }
                    }
                    break;
            }
            // Runs after every pay response, so the callback and values cannot carry into the next
            // payment; other response types leave the state and the activity as they are.
            ApplicationData.instance.getStatisticsManager().reset();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
