/*
 * Bridges iFlytek synthesizer callbacks to the engine's SpeechListenerAdapter. One bridge is
 * created per speak() call, so the begin, progress and completion callbacks carry the spoken text.
 * Each forward reads outer.listener when the event fires, so the adapter set most recently
 * receives it, and that adapter must not be null.
 */
package com.tallatix.android.component.speech;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.tallatix.android.component.log.core.AppLogger;

class IflytekSynthesizerListener implements SynthesizerListener {

    final IflytekSpeechEngine outer;
    final String text;

    IflytekSynthesizerListener(IflytekSpeechEngine outer, String text) {
        this.outer = outer;
        this.text = text;
    }

    @Override
    public void onSpeakBegin() {
        outer.listener.onSpeakBegin(text);
    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        // SpeechListener's buffer callback takes no text, so only the SDK values are passed on.
        outer.listener.onBufferProgress(percent, beginPos, endPos, info);
    }

    @Override
    public void onSpeakPaused() {
        outer.listener.onSpeakPaused();
    }

    @Override
    public void onSpeakResumed() {
        outer.listener.onSpeakResumed();
    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
        outer.listener.onSpeakProgress(text, percent, beginPos, endPos);
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {
    }

    @Override
    public void onCompleted(SpeechError speechError) {
        // The error code and plain description are logged before the adapter is told. hasError is
        // true exactly when speechError is non-null.
        if (speechError != null) {
            AppLogger.error("err=" + speechError.getErrorCode() + " msg=" + speechError.getPlainDescription(true));
        }
        outer.listener.onCompleted(text, speechError != null);
    }
}
