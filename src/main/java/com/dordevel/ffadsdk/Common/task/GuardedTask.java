/*
 * Base for the package's internal helper tasks: it forwards results and failures to the callback
 * and carries an on/off switch that gates sendMessage. TaskRunner switches it off for wrapper
 * tasks whose own messages are not needed, while the tasks they wrap still send theirs.
 */
package com.dordevel.ffadsdk.Common.task;

import com.dordevel.ffadsdk.Common.async.BackgroundTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 任务保护
 */
public abstract class GuardedTask<Result> extends BackgroundTask<Result> {
    /**
     * Starts true; AtomicBoolean lets setEnabled be called from one thread while sendMessage reads
     * the flag on another.
     */
    private AtomicBoolean enabled = new AtomicBoolean(true);

    public GuardedTask() {
    }


    public void setEnabled(boolean value) {
        enabled.set(value);
    }

    public boolean getMainHandler() {
        return this.enabled.get();
    }

    @Override
    protected void onPostExecute(Result result) {
        // A cancelled task never reports success, even if doInBackground already produced a
        // result.
        if(!this.isCancelled() && this.getCallback() != null) {
            this.getCallback().onSuccess(result);
        }

    }

    @Override
    protected void onFailure(String message, Throwable error) {
        if(this.getCallback() != null) {
            this.getCallback().onFailure(message, error);
        }

    }

    @Override
    protected void onPreExecute() {
        if(this.getCallback() != null) {
            this.getCallback().onFinish();
        }


    }

    @Override
    protected void onCancelled() {
        if(this.getCallback() != null) {
            this.getCallback().onStart();
        }


    }

    // messages are only dispatched while the task is enabled
    @Override
    public void sendMessage(int statusCode, Object responseBody) {
        if(this.getMainHandler()) {
            super.sendMessage(statusCode, responseBody);
        }

    }

    @Override
    protected void onCustomEvent(int statusCode, Object responseBody) {
    }
}
