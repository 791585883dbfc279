// Stand-in for the iFlytek speech (MSC) SDK's synthesizer. It makes no sound: startSpeaking reports
// the start, buffering and progress through the given text sentence by sentence (at a pace set by
// the "speed" parameter, 0-100), then completion, to the listener, on the main thread. Pause, resume
// and stop act on that progress.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static final int DEFAULT_SPEED = 50;
    /** Milliseconds per character at the default speed. */
    private static final long MILLIS_PER_CHAR = 200;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private String text;
    private SynthesizerListener listener;
    private int position;
    private boolean paused;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            speakNext();
        }
    };

    private SpeechSynthesizer() {
    }

    /** Null until SpeechUtility.createUtility has run, as with the SDK. */
    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (!SpeechUtility.created()) {
            return null;
        }
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    /** The key "params" with a null value clears every parameter; another key with null drops that one. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        this.text = text == null ? "" : text;
        this.listener = listener;
        this.position = 0;
        this.paused = false;
        final SynthesizerListener l = listener;
        final int length = this.text.length();
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onSpeakBegin();
                l.onBufferProgress(100, 0, length, null);
            }
        });
        main.post(step);
        return 0;
    }

    public void pauseSpeaking() {
        if (listener != null && !paused) {
            paused = true;
            main.removeCallbacks(step);
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (listener != null && paused) {
            paused = false;
            listener.onSpeakResumed();
            main.post(step);
        }
    }

    public void stopSpeaking() {
        main.removeCallbacksAndMessages(null);
        listener = null;
        paused = false;
    }

    public boolean isSpeaking() {
        return listener != null && !paused;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }

    private void speakNext() {
        SynthesizerListener l = listener;
        if (l == null || paused) {
            return;
        }
        int length = text.length();
        if (position >= length) {
            listener = null;
            l.onCompleted(null);
            return;
        }
        int begin = position;
        int end = sentenceEnd(begin);
        position = end;
        l.onSpeakProgress(length == 0 ? 100 : end * 100 / length, begin, end);
        main.postDelayed(step, (end - begin) * MILLIS_PER_CHAR * DEFAULT_SPEED / Math.max(1, speed()));
    }

    /** The end (exclusive) of the sentence that starts at begin. */
    private int sentenceEnd(int begin) {
        for (int i = begin; i < text.length(); i++) {
            if ("。！？；.!?;\n".indexOf(text.charAt(i)) >= 0) {
                return i + 1;
            }
        }
        return text.length();
    }

    private int speed() {
        try {
            return Integer.parseInt(params.get("speed"));
        } catch (NumberFormatException e) {
            return DEFAULT_SPEED;
        }
    }
}
