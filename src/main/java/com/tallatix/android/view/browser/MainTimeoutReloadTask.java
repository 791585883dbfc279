/*
 * UI-thread step of MainTimeoutTask that calls resetIfNeeded; MainTimeoutTask found the view
 * non-null before posting it.
 */
package com.tallatix.android.view.browser;

class MainTimeoutReloadTask implements Runnable {
   final MainTimeoutTask timeoutTask;

   MainTimeoutReloadTask(MainTimeoutTask timeoutTask) {
      this.timeoutTask = timeoutTask;
   }

   @Override
   public void run() {
      this.timeoutTask.activity.webView.resetIfNeeded();
   }
}
