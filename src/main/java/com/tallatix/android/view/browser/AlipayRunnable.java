/*
 * Runs a payment through the SDK's PayTask with the given order string and passes the outcome on
 * as a Message with what set to 1. The map it sends carries the keys "result", "cb" and
 * "successUrl", which are the same keys PayResultHandler reads in its case 1.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tallatix.android.model.CallBackInterface;

import java.util.HashMap;
import java.util.Map;

final class AlipayRunnable implements Runnable {
   final Activity activity;
   final String orderInfo;
   final CallBackInterface callBack;
   final String successUrl;

   AlipayRunnable(Activity activity, String orderInfo, CallBackInterface callBack, String successUrl) {
      this.activity = activity;
      this.orderInfo = orderInfo;
      this.callBack = callBack;
      this.successUrl = successUrl;
   }

   @Override
   public void run() {
      PayTask payTask = new PayTask(this.activity);
      Map<String, String> map = payTask.payV2(this.orderInfo, true);
      // A raw HashMap lets one map hold the result map, the callback and the URL together.
      HashMap hashMap = new HashMap();
      hashMap.put("result", map);
      hashMap.put("cb", this.callBack);
      hashMap.put("successUrl", this.successUrl);
      Message message = new Message();
      message.what = 1;
      message.obj = hashMap;
      UrlInterceptor.handler.sendMessage(message);
   }
}
