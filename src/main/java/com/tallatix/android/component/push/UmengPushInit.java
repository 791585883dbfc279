/*
 * Umeng push start-up task: when enabled, init() acts only in the main process or while the
 * package's ':channel' process is running. It then registers with Umeng on the executor and
 * installs the click and message handlers. registerPush() must run first, because it assigns
 * pushAgent, which both setter methods dereference.
 */
package com.tallatix.android.component.push;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.umeng.message.PushAgent;

/**
 * 注册push服务
 */
public class UmengPushInit extends PushInitTask {

    private static final String processSuffix = ":channel";
    private PushAgent pushAgent;

    @Override
    protected void init() {
        // Process check example: package 'pkg' gives 'pkg:channel'. If neither condition holds,
        // nothing is registered and no handlers are set.
        if (AppUtils2.isMainProcess(ApplicationData.instance) || AppUtils2.isProcessRunning(ApplicationData.instance, ApplicationData.instance.getPackageName() + processSuffix)) {
            getExecutor().execute(() -> {
                registerPush();
                setClickHandler();
                setMessageHandler();
            });
        }
    }

    @Override
    protected boolean shouldInit() {
        return PushInitTask.enabled;
    }

    /**
     * 注册到友盟的服务器上
     */
    private void registerPush() {
        // The PushAgent is obtained for the application. The register listener gets this task as
        // its owner.
        pushAgent = PushAgent.getInstance(getApplication());
        UmengRegisterListener listener = new UmengRegisterListener(this);
        pushAgent.register(listener);
    }

    /**
     * 点击消息时的处理器
     */
    private void setClickHandler() {
        UmengClickHandler notificationClickHandler = new UmengClickHandler(this);
        pushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    /**
     * 消息达到时的处理器
     */
    private void setMessageHandler() {
        UmengMessageReceiver messageReceiver = new UmengMessageReceiver(this);
        pushAgent.setMessageHandler(messageReceiver);
    }
}
