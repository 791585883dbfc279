/*
 * Callbacks for one utterance's life cycle: text identifies the utterance, and hasError in
 * onCompleted is true when the engine reported an error.
 */
package com.tallatix.android.component.speech;

import android.os.Bundle;

/**
 * 语音播报监听
 */
public interface SpeechListener {

    void onSpeakBegin(String text);

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakProgress(String text, int percent, int beginPos, int endPos);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onCompleted(String text, boolean hasError);
}
