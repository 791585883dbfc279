/*
 * Static helpers for iFlytek speech. initUtility() creates the SDK utility for the application
 * with an appid and 'msc' engine mode. createSynthesizer() builds a synthesizer, and if the first
 * attempt returns null it runs initUtility() and tries once more.
 */
package com.tallatix.android.component.speech;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.tallatix.android.common.application.ApplicationData;

/**
 * 讯飞语音播报帮助类
 */
public class IflytekHelper {


    public static void initUtility() {
        // Parameters are comma-separated key=value pairs, giving 'appid=...,engine_mode=msc'.
        StringBuilder param = new StringBuilder();
        param.append("appid=" + "YOUR_IFLYTEK_APP_ID");
        param.append(",");
        param.append("engine_mode=msc");
        SpeechUtility.createUtility(ApplicationData.instance, param.toString());
    }

    public static SpeechSynthesizer createSynthesizer(InitListener initListener) {
        SpeechSynthesizer synthesizer = SpeechSynthesizer.createSynthesizer(ApplicationData.instance, initListener);

        if (synthesizer == null) {
            IflytekHelper.initUtility();
            synthesizer = SpeechSynthesizer.createSynthesizer(ApplicationData.instance, initListener);
        }
        // Still null if the retry also fails; IflytekSpeechEngine checks for that.
        return synthesizer;
    }
}
