/*
 * Handles the CDN pool response for CdnManager. A non-empty list replaces every stored row,
 * refreshes HTTP DNS and clears retryPending. An error sets retryPending and reports the message
 * through MobclickAgent. An empty or null response only logs, leaving stored rows and retryPending
 * unchanged.
 */
package com.tallatix.android.component.cdn;

import android.content.Context;
import android.text.TextUtils;

import com.tallatix.android.common.database.ormlite.table.CdnBackupModel;
import com.tallatix.android.common.serverip.dns.HttpDnsManager;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.model.json.result.CdnBackUpResult;
import com.tallatix.android.network.ApiObserver;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * CDN池接口回调
 */
class CdnPoolCallback extends ApiObserver<CdnBackUpResult.CdnUrls> {

    final CdnManager manager;

    final Context context;

    CdnPoolCallback(CdnManager manager, Context baseContext, Context context) {
        super(baseContext);
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onError(Throwable e) {
        // Set before anything else, so selectCdn can retry even when no report is sent.
        manager.retryPending.set(true);
        if (context != null && e != null && !TextUtils.isEmpty(e.getMessage())) {
            String message = e.getMessage();
            MobclickAgent.reportError(context, "Get cdn pool failed, the msg: " + message);
        }
    }

    @Override
    protected void onSuccess(CdnBackUpResult.CdnUrls cdnUrls) {
        try {
            if (cdnUrls == null || cdnUrls.getCdnList() == null || cdnUrls.getCdnList().size() == 0) {
                AppLogger.warn("CdnUrls is null or empty, indicate server do not config cdn pool, so return.");
            } else {
                // Old rows are deleted first so the pool holds only the latest list. An exception
                // part-way is logged, and retryPending keeps its earlier value.
                manager.getCdnDao().deleteAll();
                List<CdnBackUpResult.CdnUrl> list = cdnUrls.getCdnList();
                for (int i = 0; i < list.size(); i++) {
                    CdnBackUpResult.CdnUrl url = list.get(i);
                    manager.getCdnDao().save(new CdnBackupModel(url.getUrl(), url.getType(), url.getHttpdns()));
                }
                // Refreshed after saving so HTTP DNS resolution can use the new CDN types.
                HttpDnsManager.getInstance().refresh(true);
                manager.retryPending.set(false);
            }
        } catch (Exception e) {
            AppLogger.warn("Handler cdn pool error, the message is: " + e.getMessage());
        }
    }
}
