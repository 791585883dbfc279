/*
 * Runs a subclass's doInBackground on a shared priority thread pool and delivers its lifecycle
 * hooks on the main thread. executeOn marks the task executed, posts MSG_PRE_EXECUTE to a
 * main-looper handler, wraps the task in a TaskRunnable inside a PriorityTask that carries the
 * current status as its priority, and hands it to the executor. The runnable stores the result or
 * error on the task and posts a post-execute or error event, which ResultHandler turns back into
 * calls on the abstract hooks. cancel sets an atomic flag that both the pool thread and the
 * handler check. One handler, created lazily, serves every task.
 */
package com.dordevel.ffadsdk.Common.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask<Result> {
    protected TaskCallback callback;
    protected Result result;
    Throwable error;
    /**
     * Read on the pool thread and the main thread, so it is atomic; once true it is never reset.
     */
    private AtomicBoolean cancelRequested = new AtomicBoolean(false);
    /**
     * Set by executeOn; once true, later executeOn calls skip the launch, so an instance is
     * submitted at most once through that path.
     */
    private AtomicBoolean executed = new AtomicBoolean(false);

    /**
     * One executor shared by every task started with execute or executeWithStatus.
     */
    private static final TaskExecutor poolExecutor = new TaskExecutor();

    private static ResultHandler mainHandler;

    //设置异步消息是否本句柄的监听者
    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    //获取异步处理的回调信息
    public TaskCallback getCallback() {
        return this.callback;
    }

    private static Handler getMainHandler() {
        // Creating the handler under the class lock keeps concurrent first calls from building two
        // handlers.
        synchronized (BackgroundTask.class) {
            if (mainHandler == null) {
                mainHandler = new ResultHandler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }

    /**
     * Despite its name, this holds the priority handed to PriorityTask, not a lifecycle state; it
     * defaults to normal.
     */
    private int Status = TaskPriority.PRIORITY_NORMAL;

    public int getStatus() {
        return this.Status;
    }

    public void setStatus(int Status) {
        // Values outside LOWEST..HIGHEST fall back to NORMAL: 7 becomes 2, -1 becomes 2, and 4
        // stays 4.
        this.Status = (Status > TaskPriority.PRIORITY_HIGHEST || Status < TaskPriority.PRIORITY_LOWEST) ? TaskPriority.PRIORITY_NORMAL : Status;
    }

    /**
     * Only the first call posts MSG_CANCEL, so onCancelled runs at most once from here. It does
     * not stop a running doInBackground; TaskRunnable checks the flag before and after that call.
     */
    public synchronized void cancel() {
        if (!this.cancelRequested.get()) {
            this.cancelRequested.compareAndSet(false, true);
            this.sendEvent(ResultHandler.MSG_CANCEL);
        }
    }

    public final void execute() {
        executeOn(poolExecutor);
    }

    /**
     * setStatus runs first so the PriorityTask built in executeOn picks up the new priority.
     */
    public final void executeWithStatus(int Status) {
        setStatus(Status);
        executeOn(poolExecutor);
    }

    /**
     * Does nothing once executed or cancelled. The pre-execute event is only posted to the main
     * looper, so doInBackground on a pool thread may start before onPreExecute has run.
     */
    public void executeOn(Executor executor) {
        if (!this.isExecuted() && !this.isCancelled()) {
            this.executed.compareAndSet(false, true);
            sendEvent(ResultHandler.MSG_PRE_EXECUTE);
            currentTask = new PriorityTask(getStatus(),new TaskRunnable(this));
            executor.execute(currentTask);
        }
    }

    protected void sendEvent(int event) {
        this.sendMessage(event, null);
    }

    /**
     * Codes other than the four ResultHandler constants reach onCustomEvent on the main thread
     * along with vars.
     */
    public void sendMessage(int event, Object vars) {
        TaskMessage msg = new TaskMessage(this, vars);
        Message message = getMainHandler().obtainMessage(event, msg);
        message.sendToTarget();
    }

    protected abstract void onPreExecute();

    public abstract Result doInBackground() throws Throwable;

    protected abstract void onPostExecute(Result result);

    protected abstract void onCancelled();

    protected abstract void onFailure(String strMsg, Throwable error);

    protected abstract void onCustomEvent(int event, Object vars);

    public final boolean isCancelled() {
        return this.cancelRequested.get();
    }

    public final boolean isExecuted() {
        return this.executed.get();
    }

    public final Result getResult() {
        return this.result;
    }

    public final Throwable getError() {
        return this.error;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    /**
     * Holds the PriorityTask most recently submitted by executeOn.
     */
    protected PriorityTask currentTask;
}
