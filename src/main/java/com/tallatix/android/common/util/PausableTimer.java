/*
 * Runs a one-shot countdown on one background thread. The countdown can be paused, resumed,
 * restarted and finally stopped, and it calls the callback when the delay runs out. The instance
 * monitor guards the state: start, pause and resume adjust targetTime or remainingTime and notify
 * the thread, which waits in run until the target is reached. stop ends the thread, and after it
 * start does nothing.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.model.CallBackInterface;

//------------------------------------------------------------------------------
//   该类是一个可中止计时器实现
//------------------------------------------------------------------------------
public class PausableTimer implements Runnable {
    private Thread thread = null;
    private CallBackInterface callback = null;
    private long targetTime = 0;
    private long remainingTime = 0;
    private boolean paused = false;
    /**
     * finished starts as true so the first start is accepted; it also marks an idle timer that may
     * be started again.
     */
    private boolean finished = true;
    private boolean stopped = false;

    //------------------------------------------------------------------------------
    //   构造函数
    //------------------------------------------------------------------------------
    public PausableTimer(CallBackInterface callBackInterface) {
        this.callback = callBackInterface;
    }

    //------------------------------------------------------------------------------
    //   开始定时器
    //   delay: 延迟时长（毫秒）
    //------------------------------------------------------------------------------
    public synchronized void start(long delay) {
        // Ignores start while a countdown is running or after stop; the thread is created on the
        // first start and reused by later ones.
        if (!finished || stopped) return;
        finished = false;
        paused = false;
        this.targetTime = System.currentTimeMillis() + delay;
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        } else {
            this.wakeThread();
        }
    }

    //------------------------------------------------------------------------------
    //   暂停计时器
    //------------------------------------------------------------------------------
    public synchronized void pause() {
        if (paused || finished || stopped) return;
        paused = true;
        // Saves the time still left; for example, pausing 3,000 ms into a 10,000 ms delay stores
        // 7,000.
        remainingTime = targetTime - System.currentTimeMillis();
        this.wakeThread();
    }

    //------------------------------------------------------------------------------
    //   恢复被暂停的计时器
    //------------------------------------------------------------------------------
    public synchronized void resume() {
        if (!paused) return;
        paused = false;
        // Rebuilds the deadline from the saved remainder, so time spent paused is not counted.
        targetTime = remainingTime + System.currentTimeMillis();
        this.wakeThread();
    }

    @Override
    public void run() {
        synchronized (this) {
            while (!stopped) {
                try {
                    // While paused or idle, the thread waits with no timeout until start, resume
                    // or stop sends a notify.
                    if (paused || finished) {
                        wait();
                        if (stopped) {
                            return;
                        }
                    } else {
                        long startTime = System.currentTimeMillis();
                        remainingTime = targetTime - startTime;
                        // A timed wait may end early because of a notify; the check below decides
                        // whether the deadline has really passed.
                        if (remainingTime > 0) wait(remainingTime);
                        if (stopped) {
                            return;
                        }
                        long finishTime = System.currentTimeMillis();
                        long elapsedTime = finishTime - startTime;
                        // Fires only when the deadline has passed. An early wake from pause leaves
                        // finished false, and the next loop sees paused and waits. The callback
                        // runs on the timer thread while the monitor is held.
                        if (finishTime >= targetTime) {
                            finished = true;
                            remainingTime = 0;
                            // 计时结束，通知回调
                            callback.callBack(null);
                        } else {
                            remainingTime = targetTime - finishTime;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including one thrown by the callback, ends the thread and
                    // clears the reference, so a later start creates a new thread.
                    thread = null;
                    return;
                }
            }
        }
    }

    //------------------------------------------------------------------------------
    //   唤醒计时线程
    //------------------------------------------------------------------------------
    private void wakeThread() {
        synchronized (this) {
            this.notify();
        }
    }

    //------------------------------------------------------------------------------
    //   将计时器停止并摧毁
    //------------------------------------------------------------------------------
    public void stop() {
        // Sets stopped before the notify, so the woken thread sees it and returns; afterwards
        // start, pause and resume all do nothing.
        finished = true;
        paused = false;
        stopped = true;
        this.wakeThread();
        thread = null;
        callback = null;
    }
}
