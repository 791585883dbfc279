/*
 * Base for speech listeners that logs each callback by name, so subclasses override only the
 * events they need. It is abstract even though every method has a body, so it must be subclassed.
 */
package com.tallatix.android.component.speech;

import android.os.Bundle;

import com.tallatix.android.component.log.core.AppLogger;

/**
 * 语音播报适配器
 */
public abstract class SpeechListenerAdapter implements SpeechListener {

    @Override
    public void onSpeakBegin(String text) {
        AppLogger.info("Speech onSpeakBegin.");
    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        AppLogger.info("Speech onBufferProgress.");
    }

    @Override
    public void onSpeakPaused() {
        AppLogger.info("Speech onSpeakPaused.");
    }

    @Override
    public void onSpeakResumed() {
        AppLogger.info("Speech onSpeakResumed.");
    }

    @Override
    public void onSpeakProgress(String text, int percent, int beginPos, int endPos) {
        // Only a fixed message is logged; the text and progress numbers are not written.
        AppLogger.info("Speech onSpeakProgress.");
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        AppLogger.info("Speech onEvent.");
    }

    @Override
    public void onCompleted(String text, boolean hasError) {
        AppLogger.info("Speech onCompleted.");
    }
}
