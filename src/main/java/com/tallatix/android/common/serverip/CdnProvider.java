/*
 * Base class for CDN address providers. resolve checks isEnabled and calls the subclass's query,
 * which usually goes through resolveIp. resolveIp loads the provider's stored record by getName
 * and passes its scheme host, path and host to analyze. Subclasses build a Retrofit service with
 * initRetrofit and createService, parse the reply in parseIps, and report a chosen CdnHost to the
 * owner listener. currentHost holds the last address a subclass chose.
 */
package com.tallatix.android.common.serverip;

import android.text.TextUtils;

import com.tallatix.android.common.database.ormlite.table.CdnBackupModel;
import com.tallatix.android.common.util.AppUtils2;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;

public abstract class CdnProvider<T> {
    private Retrofit retrofit;
    private OkHttpClient.Builder clientBuilder;
    public static final boolean SUPPORTED = true;
    protected CdnHostListener owner;
    protected CdnHost currentHost;

    protected abstract boolean isEnabled();

    protected abstract String query(boolean sync);

    protected abstract CdnHost getCurrentHost();

    protected abstract String getName();

    protected CdnProvider(CdnHostListener owner){
        this.owner = owner;
    }

    protected abstract String analyze(String scheme,String signal,String host,boolean sync);

    protected abstract Object parseIps(T ips, String host) throws Exception;

    /**
     * Builds the OkHttp builder once per provider with 5-second connect, write and read timeouts;
     * later calls reuse it.
     */
    protected OkHttpClient.Builder createClientBuilder(){
        if (clientBuilder==null){
            clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout(5, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(5, TimeUnit.SECONDS);
            clientBuilder.readTimeout(5, TimeUnit.SECONDS);
        }
        return clientBuilder;
    }

    /**
     * Replaces the Retrofit instance on every call; createService returns services bound to the
     * most recent base URL.
     */
    protected void initRetrofit(String baseUrl, Converter.Factory factory){
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(factory)
                .client(createClientBuilder().build())
                .build();
    }

    /**
     * Can only be used after initRetrofit, since retrofit starts as null. Its type parameter is
     * independent of the class's T.
     */
    public <T>T createService(Class<T> clazz){
        return retrofit.create(clazz);
    }

    /**
     * Calls analyze only when a record exists with a non-empty host and httpdns value. Any
     * exception is swallowed and gives null.
     */
    public String resolveIp(boolean sync){
        String ip = null;
        try {
            CdnBackupModel model = com.tallatix.android.component.cdn.CdnManager.getInstance().findCdnByKey(getName());
            if (model!=null&&(!TextUtils.isEmpty(model.getHost()))&&(!TextUtils.isEmpty(model.getHttpdns()))){
                ip =  analyze(model.getSchemeHost(),model.getPath(),model.getHost(),sync);
            }
        } catch (Exception e){
        }
        return ip;
    }

    /**
     * Disabled providers give null without any lookup.
     */
    public String resolve(boolean sync){
        return isEnabled()?query(sync):null;
    }

    public boolean isIpValid(String ip) throws Exception{
        return AppUtils2.pingHost(3,ip);
    }

    /**
     * Address chosen by a provider. Providers pass the host as schemeHost and their own name as
     * path, and CdnManager uses that path as its cache key.
     */
    protected static class CdnHost {
        private String schemeHost;
        private String path;
        private String ip;

        public CdnHost(String schemeHost,String path,String ip) {
            this.schemeHost = schemeHost;
            this.path = path;
            this.ip = ip;
        }

        public String getSchemeHost() {
            return schemeHost;
        }

        public void setSchemeHost(String schemeHost) {
            this.schemeHost = schemeHost;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }
    }

    public interface CdnHostListener{
        void onHostChanged(CdnHost host);
    }
}
