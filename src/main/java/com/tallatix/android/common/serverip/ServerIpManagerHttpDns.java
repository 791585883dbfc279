/*
 * Singleton manager that resolves hosts with HttpDnsTask. analysisHost skips empty hosts and
 * starts one task thread when no lookup is running. Results come back through cacheServerIps,
 * which stores them and selects a reachable IP.
 */
package com.tallatix.android.common.serverip;

import android.text.TextUtils;

import com.tallatix.android.common.util.AppUtils2;

/**
 * 服务器IP解析，HTTPDNS解析方式
 */
public class ServerIpManagerHttpDns extends ServerIpManager {

    private ServerIpManagerHttpDns() {}

    public static ServerIpManager getInstance() {
        AppUtils2.log(InstanceHolder.INSTANCE.toString());
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected void analysisHost(String host) {
        AppUtils2.log("ServerIpManagerHTTPDNS analysisHost  :  " + host);
        // While resolving is true, calls for any host are ignored until the running task clears
        // the flag.
        if (!resolving && !TextUtils.isEmpty(host)) {
            resolving = true;
            new Thread(new HttpDnsTask(this, host)).start();
        }
    }

    /**
     * The instance is created when getInstance first touches this holder, and class initialization
     * makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final ServerIpManagerHttpDns INSTANCE = new ServerIpManagerHttpDns();
    }
}
