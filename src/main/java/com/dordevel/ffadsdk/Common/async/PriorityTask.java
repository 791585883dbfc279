/*
 * Wraps a Runnable with an int priority so a PriorityBlockingQueue hands out higher-priority work
 * first; run only delegates to the wrapped Runnable.
 */
package com.dordevel.ffadsdk.Common.async;

import android.support.annotation.NonNull;

public class PriorityTask implements Comparable, Runnable {
    private int priority;
    private Runnable runnable;

    @Override
    public int compareTo(@NonNull Object o) {
        return comparePriority((PriorityTask) o);
    }


    public PriorityTask(int priority,Runnable runnable){
        this.priority = priority;
        this.runnable = runnable;
    }

    /**
     * 优先级最高的最先出来
     */
    public int comparePriority(@NonNull PriorityTask o) {
        // This reverses natural int order so the queue head is the highest priority: priority 4
        // against 2 gives -1, so 4 sorts first. Equal priorities give 0, and there is no
        // first-in-first-out tie-break.
        return priority<o.priority?1:priority==o.priority?0:-1;
    }


    @Override
    public void run() {
        runnable.run();
    }
}
