/*
 * Base class for text-to-speech engines. Its constructor stores the type in a static field shared
 * by all instances, then calls the subclass's initEngine(). That means subclass setup runs before
 * the subclass constructor body and sees default field values. It holds the listener, speed and
 * paused/speaking flags that subclasses read and update.
 */
package com.tallatix.android.component.speech;

/**
 * 语音播报引擎接口
 */
public abstract class SpeechEngine {

    public static final boolean enabled = true;

    /**
     * Static, so each new engine overwrites the type seen by all the others.
     */
    protected static SpeechType speechType;

    protected static final int STATE_STOPPED = 0;
    protected static final int STATE_PLAYING = STATE_STOPPED + 1;

    // 引擎状态
    protected boolean speaking;
    protected boolean paused;

    protected SpeechListenerAdapter listener;

    protected int speed;

    public SpeechEngine(SpeechType speechType) {
        SpeechEngine.speechType = speechType;
        initEngine();
    }

    /**
     * Only stores the value; subclasses override this to apply it to their engine.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setListener(SpeechListenerAdapter speechListener) {
        this.listener = speechListener;
    }

    protected abstract void initEngine();

    public abstract void setVoice(String voice);

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void speak(String text);

    public abstract void setParameter(String eng, String value);

    public abstract void release();

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void setSpeaking(boolean speaking) {
        this.speaking = speaking;
    }

}
