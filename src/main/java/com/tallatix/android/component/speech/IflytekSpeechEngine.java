/*
 * iFlytek implementation of SpeechEngine that speaks text with the local engine from voice
 * resource files. The base constructor calls initEngine(), which creates the synthesizer and sets
 * local mode and speed. setVoice() then points the synthesizer at the common resource plus one
 * voice file. Each control method does nothing while the synthesizer is null. speak() ties each
 * utterance to an IflytekSynthesizerListener that forwards events to this engine's listener, so
 * setListener() must be called before speaking.
 */
package com.tallatix.android.component.speech;

import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.util.ResourceUtil;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.symbol.AppConstants;

/**
 * 讯飞播报引擎接口实现
 */

public class IflytekSpeechEngine extends SpeechEngine {

    /**
     * Set in initEngine(). If creation failed it stays null, and every method below that uses it
     * becomes a no-op.
     */
    private SpeechSynthesizer synthesizer;

    public IflytekSpeechEngine(SpeechType speechType) {
        super(speechType);
    }

    //common.jet通用资源（与语音包同时使用时，common.jet在前）
    public static String getCommonResourcePath() {
        // Every resource path is a file name appended directly to the TTS resource directory
        // string; no separator is added between them.
        return AppConstants.getTtsResourceDir() + "common.jet";
    }

    //小峰语音包
    public static String getXiaofengResourcePath() {
        return AppConstants.getTtsResourceDir() + "xiaofeng.jet";
    }

    //小燕语音包
    public static String getXiaoyanResourcePath() {
        return AppConstants.getTtsResourceDir() + "xiaoyan.jet";
    }

    //逸萍语音包
    public static String getYipingResourcePath() {
        return AppConstants.getTtsResourceDir() + "yiping.jet";
    }

    //小侯语音包
    public static String getXiaohouResourcePath() {
        return AppConstants.getTtsResourceDir() + "xiaohou.jet";
    }

    //小蓉语音包
    public static String getXiaorongResourcePath() {
        return AppConstants.getTtsResourceDir() + "xiaorong.jet";
    }

    //小芊语音包
    public static String getXiaoqianResourcePath() {
        return AppConstants.getTtsResourceDir() + "xiaoqian.jet";
    }

    @Override
    protected void initEngine() {
        // This runs inside the base constructor. A non-zero init error code is only logged, and
        // the synthesizer reference is kept either way.
        synthesizer = IflytekHelper.createSynthesizer((errorCode) -> {
            if (errorCode != 0) {
                AppLogger.error("Init ifly speak error, the error code is: " + errorCode);
            } else {
                AppLogger.info("Init ifly success.");
            }
        });

        if (synthesizer != null) {
            // Passing null for 'params' clears earlier parameters before engine type and speed are
            // set. Speed is still 0 here because construction is not finished; setSpeed() sends
            // the real value later.
            synthesizer.setParameter("params", null);
            synthesizer.setParameter("engine_type", "local");
            synthesizer.setParameter("speed", String.valueOf(speed));
        }
    }

    /**
     * Builds the tts_res_path value: each file is wrapped by ResourceUtil.generateResourcePath,
     * and the results are joined as 'common;voice'. For example, C and V give 'C;V'.
     */
    private String buildResourcePath(final String currentXXResPath) {
        StringBuffer tempBuffer = new StringBuffer();
        tempBuffer.append(ResourceUtil.generateResourcePath(ApplicationData.instance, ResourceUtil.RESOURCE_TYPE.path, IflytekSpeechEngine.getCommonResourcePath()));
        tempBuffer.append(";");//多个路径使用；隔开
        tempBuffer.append(ResourceUtil.generateResourcePath(ApplicationData.instance, ResourceUtil.RESOURCE_TYPE.path, currentXXResPath));
        return tempBuffer.toString();
    }

    @Override
    public void setVoice(String voiceType) {
        // Defaults to xiaofeng, so a null or unknown voice type behaves the same as '1'.
        String path = IflytekSpeechEngine.getXiaofengResourcePath();
        String name = "xiaofeng";
        // Codes '0' to '5' select xiaoyan, xiaofeng, yiping, xiaohou, xiaorong and xiaoqian. For
        // example, '3' sets the path to xiaohou.jet and voice_name to 'xiaohou'.
        if ("0".equals(voiceType)) {
            path = IflytekSpeechEngine.getXiaoyanResourcePath();
            name = "xiaoyan";
        } else if ("1".equals(voiceType)) {
            path = IflytekSpeechEngine.getXiaofengResourcePath();
            name = "xiaofeng";
        } else if ("2".equals(voiceType)) {
            path = IflytekSpeechEngine.getYipingResourcePath();
            name = "yiping";
        } else if ("3".equals(voiceType)) {
            path = IflytekSpeechEngine.getXiaohouResourcePath();
            name = "xiaohou";
        } else if ("4".equals(voiceType)) {
            path = IflytekSpeechEngine.getXiaorongResourcePath();
            name = "xiaorong";
        } else if ("5".equals(voiceType)) {
            path = IflytekSpeechEngine.getXiaoqianResourcePath();
            name = "xiaoqian";
        }
        // Both values go through setParameter, so they are dropped while the synthesizer is null.
        setParameter("tts_res_path", buildResourcePath(path));
        setParameter("voice_name", name);
    }

    /**
     * True only when the common file and all six voice files exist; a single missing file makes it
     * false.
     */
    public static boolean isResourcesReady() {
        if (FileUtil.fileExists(IflytekSpeechEngine.getCommonResourcePath())
                && FileUtil.fileExists(IflytekSpeechEngine.getXiaofengResourcePath())
                && FileUtil.fileExists(IflytekSpeechEngine.getXiaoyanResourcePath())
                && FileUtil.fileExists(IflytekSpeechEngine.getYipingResourcePath())
                && FileUtil.fileExists(IflytekSpeechEngine.getXiaohouResourcePath())
                && FileUtil.fileExists(IflytekSpeechEngine.getXiaorongResourcePath())
                && FileUtil.fileExists(IflytekSpeechEngine.getXiaoqianResourcePath())) {
            return true;
        }
        return false;
    }

    @Override
    public void pause() {
        // paused is recorded only when a synthesizer exists, which is what resume() checks.
        if (synthesizer != null) {
            synthesizer.pauseSpeaking();
            paused = true;
        }
    }

    @Override
    public void resume() {
        // Resumes only after a pause recorded by this engine. A second resume is ignored until the
        // next pause.
        if (synthesizer != null && paused) {
            synthesizer.resumeSpeaking();
            paused = false;
        }
    }

    @Override
    public void setSpeed(int s) {
        // The base speed field is updated even without a synthesizer, but only an existing
        // synthesizer receives the new value.
        super.setSpeed(s);
        if (synthesizer != null) {
            synthesizer.setParameter("speed", String.valueOf(s));
        }
    }

    @Override
    public void stop() {
        if (synthesizer != null) {
            // paused and speaking are not changed here, so a stop after a pause leaves isPaused()
            // true.
            synthesizer.stopSpeaking();
        }
    }

    @Override
    public void release() {
        if (synthesizer != null) {
            // Playback is stopped before the synthesizer is destroyed. The field keeps the
            // destroyed instance afterwards.
            synthesizer.stopSpeaking();
            synthesizer.destroy();
        }
    }

    @Override
    public void speak(final String text) {
        if (synthesizer != null) {
            // A new listener is made per call and carries this text, so every callback names its
            // utterance.
            synthesizer.startSpeaking(text, new IflytekSynthesizerListener(this, text));
        }
    }

    @Override
    public void setParameter(String eng, String value) {
        // eng is the iFlytek parameter key, for example 'speed' or 'voice_name'.
        if (synthesizer != null) {
            synthesizer.setParameter(eng, value);
        }
    }

}
