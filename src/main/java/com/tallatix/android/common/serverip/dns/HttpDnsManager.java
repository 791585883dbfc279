/*
 * Resolves the hosts stored in the CDN backup table through the HTTPDNS server IP manager, for one
 * CDN type or all at once; one holder-created instance owns the table access.
 */
package com.tallatix.android.common.serverip.dns;

import com.tallatix.android.common.database.ormlite.dao.CdnBackupDao;
import com.tallatix.android.common.database.ormlite.table.CdnBackupModel;
import com.tallatix.android.common.serverip.ServerIpManager;
import com.tallatix.android.common.serverip.ServerIpManagerHttpDns;

/**
 * CDN池中各类型CDN的IP，通过HTTPDNS解析
 */
public class HttpDnsManager {

    private final CdnBackupDao cdnDao = new CdnBackupDao();

    private HttpDnsManager() {}

    public static HttpDnsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取该类型CDN的IP，未解析时为其域名
     */
    public String getIp(String cdnType) {
        CdnBackupModel model = cdnDao.queryByCdnType(cdnType);
        // A CDN type with no row in the table gives null; otherwise the resolver's answer for that
        // row's host is returned as is.
        return model == null ? null : ServerIpManagerHttpDns.getInstance().resolveIp(model.getHost());
    }

    /**
     * CDN池更新后重新解析
     */
    public void refresh(boolean reselect) {
        ServerIpManager manager = ServerIpManagerHttpDns.getInstance();
        for (CdnBackupModel model : cdnDao.queryAll()) {
            manager.resolveIp(model.getHost());
        }
        // Reselection runs only when asked, and only after every stored host has gone through
        // resolveIp.
        if (reselect) {
            manager.refreshAll();
        }
    }

    private static class InstanceHolder {
        private static final HttpDnsManager INSTANCE = new HttpDnsManager();
    }
}
