/*
 * Runs a delayed preset-book retry by calling loadPresetBooks on the callback's presenter, which
 * raises retryCount again.
 */
package com.tallatix.android.view.homepage.editor;

class PresetRetryRunnable implements Runnable {
    final PresetDataCallback callback;

    PresetRetryRunnable(PresetDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.presenter.loadPresetBooks();
    }
}
