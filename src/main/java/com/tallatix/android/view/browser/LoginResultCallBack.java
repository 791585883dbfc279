/*
 * Callback that, on a true result, clears showConfirm and calls goBackInHistory on the activity. A
 * false result does nothing.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.model.CallBackInterface;

class LoginResultCallBack implements CallBackInterface {
   final MainBrowserActivity activity;

   LoginResultCallBack(MainBrowserActivity activity) {
      this.activity = activity;
   }

   @Override
   public Object callBack(Object result) {
      // A null result throws NullPointerException on unboxing, unlike BackPressCallBack, which
      // treats null like false.
      if(((Boolean)result).booleanValue()) {
         this.activity.showConfirm = false;
         this.activity.goBackInHistory();
      }

      return null;
   }
}
