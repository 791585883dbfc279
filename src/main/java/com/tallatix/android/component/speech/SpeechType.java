/*
 * Engine kinds accepted by SpeechEngineFactory; IFLYTEK is the only one.
 */
package com.tallatix.android.component.speech;

/**
 * 语音引擎类型标志
 */

public enum SpeechType {
    IFLYTEK        // 讯飞语音引擎
}
