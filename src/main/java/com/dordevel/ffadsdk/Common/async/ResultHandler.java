/*
 * Runs on the main looper and turns event codes posted by BackgroundTask into calls on that task's
 * hooks. Each message carries a TaskMessage holding the task and optional data. The four known
 * codes map to onPreExecute, onPostExecute, onCancelled and onFailure, and any other code goes to
 * onCustomEvent. Anything a hook throws is passed to onFailure, except a throw from onFailure
 * itself.
 */
package com.dordevel.ffadsdk.Common.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class ResultHandler extends Handler {

    public static final int MSG_PRE_EXECUTE = 502;
    public static final int MSG_POST_EXECUTE = 503;
    public static final int MSG_ERROR = 504;
    public static final int MSG_CANCEL = 506;

    ResultHandler(Looper looper) {
        super(looper);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // A message whose obj is not a TaskMessage, or whose task is null, is dropped without any
        // callback.
        if (msg.obj != null) {
            TaskMessage msgData = null;
            if (msg.obj instanceof TaskMessage) {
                msgData = (TaskMessage) msg.obj;
            }
            if (msgData == null) {
                return;
            }
            BackgroundTask task = msgData.task;
            if (task == null) {
                return;
            }
            try {
                switch (msg.what) {
                    case MSG_PRE_EXECUTE:
                        task.onPreExecute();
                        break;
                    case MSG_POST_EXECUTE:
                        task.onPostExecute(task.getResult());
                        break;
                    case MSG_CANCEL:
                        // The flag is checked again on the main thread; cancel sets it before
                        // posting, so a message from cancel always passes.
                        if (task.isCancelled()) {
                            task.onCancelled();
                        }
                        break;
                    case MSG_ERROR:
                        Throwable error = task.getError();
                        // When no error was stored, a RuntimeException stands in, so onFailure
                        // never receives a null throwable.
                        if (error == null) {
                            error = new RuntimeException("uncaught error");
                        }
                        task.onFailure(error.getMessage(), error);
                        break;
                    default:
                        task.onCustomEvent(msg.what, msgData.data);
                        break;
                }

            } catch (Throwable error) {
                // A throw from onFailure is dropped rather than fed back into onFailure.
                if (msg.what != MSG_ERROR) {
                    task.onFailure("", error);
                }
            }
        }
    }
}
