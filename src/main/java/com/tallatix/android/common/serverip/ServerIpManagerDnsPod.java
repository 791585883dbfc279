/*
 * Singleton manager that resolves hosts with DnsPodTask; analysisHost starts one task thread when
 * no lookup is running, and the reply comes back through the inherited cacheServerIps.
 */
package com.tallatix.android.common.serverip;

import com.tallatix.android.common.util.AppUtils2;

/**
 * 服务器网址解析，DNSPOD解析方式
 */
public class ServerIpManagerDnsPod extends ServerIpManager {

    private ServerIpManagerDnsPod() {}

    public static ServerIpManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected void analysisHost(String host) {
        AppUtils2.log("ServerIpManagerDNSPOD analysisHost  :  " + host);
        // While resolving is true, calls for any host are ignored, so a second host waits for a
        // later resolveIp after the current lookup ends.
        if (!resolving) {
            resolving = true;
            new Thread(new DnsPodTask(this, host)).start();
        }
    }

    /**
     * The instance is created when getInstance first touches this holder, and class initialization
     * makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final ServerIpManagerDnsPod INSTANCE = new ServerIpManagerDnsPod();
    }
}
