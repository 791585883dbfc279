/*
 * Callback that, on a null or false result, clears the activity's captchaPending flag and calls
 * onBackPressed. A true result leaves the activity as it is.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.model.CallBackInterface;

class BackPressCallBack implements CallBackInterface {
   final MainBrowserActivity activity;

   BackPressCallBack(MainBrowserActivity activity) {
      this.activity = activity;
   }

   @Override
   public Object callBack(Object result) {
      // The result must be null or a Boolean; any other type throws ClassCastException.
      if(result == null || !((Boolean)result).booleanValue()) {
         this.activity.captchaPending = false;
         this.activity.onBackPressed();
      }

      return null;
   }
}
