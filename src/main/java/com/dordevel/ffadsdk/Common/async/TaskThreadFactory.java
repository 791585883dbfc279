/*
 * Names pool threads taskthread#1, taskthread#2 and so on; the atomic counter gives distinct
 * numbers even when threads are created concurrently.
 */
package com.dordevel.ffadsdk.Common.async;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class TaskThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCount;

    {
        threadCount = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "taskthread#" + threadCount.getAndIncrement());
    }
}
