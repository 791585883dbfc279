/*
 * Supplies the "ali" CDN address from the stored backup record rather than from HTTP DNS. analyze
 * ignores its arguments and, on an RxJava io thread, looks up the record by provider name and
 * resolves the host address of its URL. It then reports the result to the owner listener. query
 * and analyze always return null at once, so the address reaches CdnManager's cache only later,
 * through the listener.
 */
package com.tallatix.android.common.serverip;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.tallatix.android.common.database.ormlite.table.CdnBackupModel;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.log.core.AppLogger;

public class AliCdnProvider extends CdnProvider {
    protected AliCdnProvider(CdnHostListener owner) {
        super(owner);
    }

    @Override
    protected boolean isEnabled() {
        return true;
    }

    @Override
    protected String query(boolean sync) {
        return analyze(null,null,null,false);
    }

    @Override
    protected CdnHost getCurrentHost() {
        return currentHost;
    }

    @Override
    protected String getName() {
        return "ali";
    }

    @Override
    protected String analyze(String scheme,String signal,String host, boolean sync) {
        // The lookup runs on the io scheduler. Exceptions are caught and logged inside the lambda,
        // so the subscription with no error handler never sees them.
        Observable.create((ObservableOnSubscribe<Object>) e -> {
            try {
                CdnBackupModel model = com.tallatix.android.component.cdn.CdnManager.getInstance().findCdnByKey(getName());
                // With no record, nothing changes and the previous currentHost stays in place.
                if(model!=null){
                    String ip = AppUtils2.getHostIpAddress(model.getCdnUrl());
                    // The URL becomes schemeHost and "ali" becomes path, so CdnManager caches the
                    // resolved address under the key "ali".
                    currentHost = new CdnHost(model.getCdnUrl(),getName(),ip);
                    owner.onHostChanged(getCurrentHost());
                }
            } catch (Exception ex) {
                AppLogger.error("ALi async analysis media error, the message: " + ex.getMessage());
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
        return null;
    }

    /**
     * Always returns null; this provider takes its address from getHostIpAddress, not from a list.
     */
    @Override
    protected Object parseIps(Object ips, String host) throws Exception {
        return null;
    }
}
