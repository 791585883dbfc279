/*
 * Implemented by contexts that can run a JavaScript string; JsReplyHelper checks for it before
 * sending a reply.
 */
package com.tallatix.android.view.browser;

public interface JsExecutor {
   void execute(String js);
}
