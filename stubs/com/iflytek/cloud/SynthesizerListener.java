// Stand-in for the iFlytek speech (MSC) SDK.
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {
    void onSpeakBegin();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onCompleted(SpeechError error);
}
