/*
 * An Executor backed by a ThreadPoolExecutor whose work queue defaults to a PriorityBlockingQueue,
 * so queued PriorityTasks start highest priority first. Pool sizes come from the CPU count. The
 * constructor picks the queue capacity, the queue and the rejection policy, supplying defaults for
 * zero or null arguments.
 */
package com.dordevel.ffadsdk.Common.async;


import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor implements Executor {

    private ThreadPoolExecutor threadPool;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int KEEP_ALIVE_SECONDS = 3;
    /**
     * Core threads are CPU count minus one, clamped to 3..5: 2 CPUs give 3, 4 give 3, 8 give 5.
     */
    private static final int CORE_POOL_SIZE = Math.max(3, Math.min(CPU_COUNT - 1, 5));
    /**
     * Twice the CPU count; the constructor raises it to the core size when smaller, so 1 CPU gives
     * max 2, then 3.
     */
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2;

    private static final ThreadFactory threadFactory = new TaskThreadFactory();

    private int queueSize = 64;

    private BlockingQueue<Runnable> taskQueue;

    TaskExecutor(int queueSize, BlockingQueue<Runnable> queue, RejectedExecutionHandler handler) {
        // Zero means choose by CPU count: at least 8 gives 256, at least 4 gives 128, otherwise
        // 64. Positive values below 64 are raised to 64, and any other value is kept.
        if (queueSize == 0) {
            if (CPU_COUNT >= 8) {
                this.queueSize = 256;
            } else if (CPU_COUNT >= 4) {
                this.queueSize = 128;
            } else {
                this.queueSize = 64;
            }
        } else {
            if (queueSize > 0 && queueSize < 64) {
                this.queueSize = 64;
            } else {
                this.queueSize = queueSize;
            }
        }

        if (queue == null) {
            // A PriorityBlockingQueue is unbounded and accepts every offer, so queueSize is only
            // its initial capacity and the pool never adds threads beyond the core size. Priority
            // ordering applies only to work that waits in the queue.
            this.taskQueue = new PriorityBlockingQueue<Runnable>(this.queueSize);
        } else {
            this.taskQueue = queue;
        }

        if (handler == null) {
            // With no handler given, DiscardOldestPolicy is used.
            handler = new ThreadPoolExecutor.DiscardOldestPolicy();
        }

        int Max = MAX_POOL_SIZE;
        if (Max < CORE_POOL_SIZE) {
            Max = CORE_POOL_SIZE;
        }

        threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, Max, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, this.taskQueue, threadFactory, handler);
    }

    public TaskExecutor() {
        this(0, null, null);
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    /**
     * Removal uses equals, and PriorityTask does not override it, so only the same submitted
     * instance is removed; a task already taken by a thread is unaffected, and exceptions are
     * printed and ignored.
     */
    void removeFromQueue(Runnable task) {
        try {
            if (this.taskQueue != null && task != null) {
                this.taskQueue.remove(task);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }
}
