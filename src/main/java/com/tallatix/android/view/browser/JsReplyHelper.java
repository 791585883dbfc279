/*
 * Builds a javascript:replySuc(id, text) call and passes it to the context when the context is a
 * JsExecutor. Any other context is ignored.
 */
package com.tallatix.android.view.browser;

import android.content.Context;

import com.google.gson.Gson;

public class JsReplyHelper {
   public static void sendReplySuccess(Context context, int replyObject, String replyContent) {
      if (context instanceof JsExecutor) {
         String jsExec = "javascript:replySuc(" + replyObject + ","
                         + toJsString(replyContent) + ");";
         ((JsExecutor)context).execute(jsExec);
      }
   }

   private static String toJsString(String value) {
      return new Gson().toJson(String.valueOf(value)).replace("%", "\\u0025");
   }
}
