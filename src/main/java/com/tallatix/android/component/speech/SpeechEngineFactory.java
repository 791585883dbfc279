/*
 * Factory whose getEngine() builds a new engine on each call for IFLYTEK and keeps the last engine
 * built in its field.
 */
package com.tallatix.android.component.speech;

/**
 * 播报引擎工厂类
 */
public class SpeechEngineFactory {

    private SpeechEngine engine;

    private SpeechEngineFactory() {
    }

    public static SpeechEngineFactory create() {
        SpeechEngineFactory factory = new SpeechEngineFactory();
        return factory;
    }


    public SpeechEngine getEngine(SpeechType speechType) {
        // A null type throws. A type with no branch below returns the previously built engine, or
        // null if none was built.
        if (speechType == null) {
            throw new NullPointerException("Speech type can not null.");
        }
        if (speechType == SpeechType.IFLYTEK) {
            engine = new IflytekSpeechEngine(speechType);
        }
        return engine;
    }
}
