package com.tallatix.android.component.actionqueue;

/**
 * How ActionQueue treats an action: forced actions are queued even when an equal one is queued or
 * running; a clear-queue action drops the queued actions that are not keep-on-clear when it starts;
 * a lower priority value runs first, ties by creation time.
 */
public class ActionConfig {

    private final boolean force;
    private final boolean clearQueue;
    private final boolean keepOnClear;
    private final int priority;
    private final long createTime;
    private final boolean awaitDismiss;

    private ActionConfig(Builder builder) {
        this.force = builder.force;
        this.clearQueue = builder.clearQueue;
        this.keepOnClear = builder.keepOnClear;
        this.priority = builder.priority;
        this.createTime = System.currentTimeMillis();
        this.awaitDismiss = builder.awaitDismiss;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isClearQueue() {
        return clearQueue;
    }

    public boolean isKeepOnClear() {
        return keepOnClear;
    }

    public int getPriority() {
        return priority;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * False for actions that show nothing to dismiss: the queue moves on as soon as they ran.
     */
    public boolean isAwaitDismiss() {
        return awaitDismiss;
    }

    public static class Builder {
        private boolean force;
        private boolean clearQueue;
        private boolean keepOnClear;
        private int priority = Action.PRIORITY_NORMAL;
        private boolean awaitDismiss = true;

        public Builder setAwaitDismiss(boolean awaitDismiss) {
            this.awaitDismiss = awaitDismiss;
            return this;
        }

        public ActionConfig build() {
            return new ActionConfig(this);
        }
    }
}
