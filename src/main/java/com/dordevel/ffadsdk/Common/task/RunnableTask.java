/*
 * Adapts a plain Runnable to the task model for TaskRunner.runWithPriority; its result is always
 * null.
 */
package com.dordevel.ffadsdk.Common.task;

final class RunnableTask extends GuardedTask {
    final Runnable runnable;

    RunnableTask(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Object doInBackground() throws Throwable {
        return this.runBody();
    }

    public Void runBody() throws Throwable {
        this.runnable.run();
        return null;
    }
}
