package com.dordevel.ffadsdk.Common.Downloader;

class PollingRunnable implements Runnable {
    final PollingOwner owner;

    PollingRunnable(PollingOwner o) {
        owner = o;
    }

    @Override
    public void run() {
        // refresh runs on every invocation, even after the owner has stopped. Only the
        // rescheduling depends on isRunning.
        owner.refresh();
        // re-schedule every second while the owner keeps running
        if (owner.isRunning)
            owner.handler.postDelayed(owner.refreshTask, 1000);
    }
}
