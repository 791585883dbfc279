/*
 * UI-thread step of GameTimeoutTask: it calls resetIfNeeded on the activity's web view and skips
 * that when the view is null.
 */
package com.tallatix.android.view.browser;

class GameTimeoutReloadTask implements Runnable {
   final GameTimeoutTask timeoutTask;

   GameTimeoutReloadTask(GameTimeoutTask timeoutTask) {
      this.timeoutTask = timeoutTask;
   }

   @Override
   public void run() {
      if(this.timeoutTask.activity.webView != null) {
         this.timeoutTask.activity.webView.resetIfNeeded();
      }

   }
}
