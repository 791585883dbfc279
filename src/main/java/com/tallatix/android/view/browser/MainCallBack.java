/*
 * Acts on a callback result turned into a string. An ending of "close_popBrower" does nothing,
 * "book_add_success" runs judgeBookShelf(1) in the page, and any other value is loaded as a URL. A
 * null result refreshes the page.
 */
package com.tallatix.android.view.browser;

import android.webkit.WebView;

import com.tallatix.android.model.CallBackInterface;

class MainCallBack implements CallBackInterface {
   final MainBrowserActivity activity;

   MainCallBack(MainBrowserActivity activity) {
      this.activity = activity;
   }

   @Override
   public Object callBack(Object result) {
      if(result != null) {
         String s = String.valueOf(result);
         // Only the string's ending is checked, so for example ".../book_add_success" runs the
         // script instead of loading that address.
         if(!s.endsWith("close_popBrower")) {
            if(s.endsWith("book_add_success")) {
               ((WebView)this.activity.webView.getWebView()).loadUrl("javascript:judgeBookShelf(1)");
            } else {
               this.activity.loadUrl(s, true);
            }
         }
      } else {
         this.activity.refresh();
      }

      return null;
   }
}
