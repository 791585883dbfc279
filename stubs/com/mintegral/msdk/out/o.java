// Stand-in for the Mintegral ad SDK (obfuscated name of its SDK factory, as the app calls it):
// a() gives the SDK, an implementation of the app's own MintegralSdk interface. It starts nothing,
// reports nothing and keeps nothing: the placeholder ads need no set-up.
package com.mintegral.msdk.out;

import android.app.Application;
import android.content.Context;

import com.mintegral.msdk.MIntegralUser;
import com.mintegral.msdk.MintegralConstants;
import com.mintegral.msdk.MintegralSdk;
import com.mintegral.msdk.base.data.cache.CacheConfig;
import com.mintegral.msdk.base.data.cache.CacheHandler;

import java.util.HashMap;
import java.util.Map;

public final class o {
    private static final MintegralSdk SDK = new Sdk();

    private o() {
    }

    public static MintegralSdk a() {
        return SDK;
    }

    private static final class Sdk implements MintegralSdk {
        private InitState state = InitState.INITIAL;

        @Override
        public Map<String, String> buildParams(String appId, String appKey) {
            Map<String, String> params = new HashMap<>();
            params.put(MintegralConstants.appIdKey, appId);
            params.put(MintegralConstants.appKeyKey, appKey);
            return params;
        }

        @Override
        public void initSdk(Map<String, String> config, Context context) {
            state = InitState.COMPLETED;
        }

        @Override
        public void initSdk(Map<String, String> config, Application application) {
            state = InitState.COMPLETED;
        }

        @Override
        public void release() {
        }

        @Override
        public void preloadAd(Context context, String id, int count) {
        }

        @Override
        public void reportStats(Map<String, Object> data) {
        }

        @Override
        public void reportEvent(Map<String, Object> data) {
        }

        @Override
        public void setAdCount(Context context, int count) {
        }

        @Override
        public boolean isSdkReady(Context context) {
            return state == InitState.COMPLETED;
        }

        @Override
        public void setListener(SdkListener listener) {
        }

        @Override
        public void setCacheConfig(Context context, CacheConfig config) {
        }

        @Override
        public CacheHandler createCacheHandler(Context context) {
            return new CacheHandler();
        }

        @Override
        public void setUserInfo(MIntegralUser user) {
        }

        @Override
        public void updateSdkConfig(Map<String, String> config, Context context) {
        }

        @Override
        public void updateSdkConfig(Map<String, String> config, Application application) {
        }

        @Override
        public InitState getInitState() {
            return state;
        }

        @Override
        public void sendLog(Map<String, Object> data) {
        }
    }
}
