/*
 * Singleton that downloads the advert list and stores it through AdvertSyncCallback. syncAdvert
 * makes the request but returns early while no username is known. For that case the constructor
 * registers a preference listener that retries once the registration flag changes.
 * scheduleSyncAdvert keeps at most one pending delayed sync per sync type in syncTasks, replacing
 * any earlier one of the same type.
 */
package com.tallatix.android.component.sync;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.http.call.api.SplashAdApi;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.RequestScheduler;

import java.util.concurrent.TimeUnit;

public class SyncManager {

  /**
   * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
   */
  private static volatile SyncManager instance;

  /**
   * Kept in a field because SharedPreferences holds its change listeners weakly, and a listener
   * held only locally could be collected.
   */
  private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
  /**
   * Maps each sync type to its pending timer; entries are replaced but never removed.
   */
  private SparseArray<Disposable> syncTasks = new SparseArray<>(8);

  private SyncManager() {
    registerPreferenceListener();
  }

  public static SyncManager getInstance() {
    if (instance == null) {
      synchronized (SyncManager.class) {
        if (instance == null) instance = new SyncManager();
      }
    }
    return instance;
  }

  public void registerPreferenceListener() {
    // Registers nothing when a username is already present.
    if (!isUserNotRegistered()) return;

    preferenceListener = (sharedPreferences, key) -> {
      if (TextUtils.isEmpty(key)) return;
      if (!key.equals("isShowRegisterInfo")) return;

      syncAdvert();
    };
    final SharedPreferences preferences = AppPreferences.getAppFlagPrefs();
    preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
  }

  // 用户是否未注册
  private boolean isUserNotRegistered() {
    return ApplicationData.instance.getSessionHelper() == null
        || TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getUserInfo().getUsername());
  }

  public void scheduleSyncAdvert(final int syncType) {
    // Disposing the older timer first means a second call within five seconds restarts the wait;
    // timers for other types are unaffected.
    cancelTask(syncTasks.get(syncType));
    Disposable disposable = Observable
        .timer(5000L, TimeUnit.MILLISECONDS)
        .doOnNext(it -> {
          AppLogger.info("SyncManager#syncAdvertDelay(%d)", syncType);
          // Cancels the framework sync for the account before syncing directly.
          SyncAccountManager.cancelSync();
          syncAdvert();
        })
        .subscribe();
    syncTasks.put(syncType, disposable);
  }

  public void syncAdvert() {
    AppLogger.info("SyncManager#syncAdvert");

    if (isUserNotRegistered()) {
      AppLogger.warn("SyncManager user is not register, so need get cdn after register success.");
      return;
    }

    ApiClient
        .getInstance()
        .create(SplashAdApi.class)
        .getLoadingLogoList()
        .compose(RequestScheduler.applySchedulers())
        .subscribe(new AdvertSyncCallback(this, ApplicationData.instance));
  }

  private void cancelTask(Disposable disposable) {
    if (disposable == null) return;
    if (disposable.isDisposed()) return;

    disposable.dispose();
  }

  public void cancelBySyncType(int syncType) {
    AppLogger.info("SyncManager#cancelBySyncType(%d)", syncType);

    Disposable disposable = syncTasks.get(syncType);
    cancelTask(disposable);
  }

  public void cancelAll() {
    AppLogger.info("SyncManager#cancelAll");

    for (int i = 0; i < syncTasks.size(); i++) {
      Disposable task = syncTasks.valueAt(i);
      cancelTask(task);
    }
  }
}
