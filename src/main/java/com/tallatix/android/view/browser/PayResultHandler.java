/*
 * Turns messages into toasts. For what 1, the obj map holds the raw payment result, a callback and
 * a success URL. A "9000" status also posts a refresh event on EventBus, hands successUrl to the
 * callback and reloads user info. For what 2, the map's "result" entry is shown in a toast after a
 * fixed prefix.
 */
package com.tallatix.android.view.browser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.PayResult;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.mitaoread.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

final class PayResultHandler extends Handler {
   @Override
   public void handleMessage(Message msg) {
      // The cast comes before the switch, so obj must be a HashMap for every message. Any what
      // other than 1 or 2 is ignored.
      HashMap hashMap = (HashMap)msg.obj;
      switch(msg.what) {
      case 1:
         PayResult payResult = new PayResult((Map)hashMap.get("result"));
         String resultStatus = payResult.getResultStatus();
         // For example, "9000" shows pay_success, "8000" pay_waitting, "6001" pay_user_cancel, and
         // any other status, including null, shows pay_failed.
         if(TextUtils.equals(resultStatus, "9000")) {
            AppUtils2.showToast(R.string.pay_success, false);
            CallBackInterface callBackInterface = (CallBackInterface)hashMap.get("cb");
            if(callBackInterface != null) {
               // The event is posted only when a callback was supplied. A MainCallBack given here
               // would load successUrl as a page.
               EventBus.getDefault().post("event_update_refresh_pensoncenter");
               callBackInterface.callBack((String)hashMap.get("successUrl"));
            }

            // Reloading user info happens on success whether or not a callback was supplied.
            if(ApplicationData.instance.getSessionHelper() != null) {
               ApplicationData.instance.getSessionHelper().reloadUserInfo();
            }
         } else if(TextUtils.equals(resultStatus, "8000")) {
            AppUtils2.showToast(R.string.pay_waitting, false);
         } else if(TextUtils.equals(resultStatus, "6001")) {
            AppUtils2.showToast(R.string.pay_user_cancel, false);
         } else {
            AppUtils2.showToast(R.string.pay_failed, false);
         }
         break;
      case 2:
         AppUtils2.showToast("检查结果为：" + hashMap.get("result"), false);
      }
   }
}
