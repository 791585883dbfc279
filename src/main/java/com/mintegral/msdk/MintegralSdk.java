/*
 * Declares the SDK's public contract. Configuration travels as Map<String,String>, the type that
 * buildParams returns and that initSdk and updateSdkConfig accept. Each of those two is overloaded
 * for a Context or an Application. Reporting methods take Map<String,Object>, and getInitState
 * reports progress through the nested InitState enum.
 */
package com.mintegral.msdk;

import android.app.Application;
import android.content.Context;

import com.mintegral.msdk.base.data.cache.CacheConfig;
import com.mintegral.msdk.base.data.cache.CacheHandler;
import com.mintegral.msdk.out.SdkListener;

import java.util.Map;

public interface MintegralSdk {
  Map<String,String> buildParams(java.lang.String key, java.lang.String value);

  void initSdk(Map<String,String> config, Context context);

  void initSdk(Map<String,String> config, Application application);

  void release();

  void preloadAd(Context context, String id, int count);

  void reportStats(Map<String,Object> data);

  void reportEvent(Map<String,Object> data);

  void setAdCount(Context context, int count);

  boolean isSdkReady(Context context);

  void setListener(SdkListener listener);

  void setCacheConfig(Context context, CacheConfig config);

  CacheHandler createCacheHandler(Context context);

  void setUserInfo(MIntegralUser user);

  void updateSdkConfig(Map<String,String> config, Context context);

  void updateSdkConfig(Map<String,String> config, Application application);

  InitState getInitState();

  void sendLog(Map<String,Object> data);

  /**
   * Constants are declared in the order INITIAL, INCOMPLETED, COMPLETED, so their ordinals are 0,
   * 1 and 2 and compareTo follows that order.
   */
  public static enum InitState {
    INITIAL,
    INCOMPLETED,
    COMPLETED;

    private InitState() {
    }
  }
}
