/*
 * Receives the advert list from the sync request and stores it by replacing all saved adverts with
 * the new list; errors are only logged.
 */
package com.tallatix.android.component.sync;

import android.content.Context;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.model.json.result.AdvertResult;
import com.tallatix.android.network.ApiObserver;
import com.tallatix.android.provider.advert.Advert;

class AdvertSyncCallback extends ApiObserver<AdvertResult.AdvertList> {
  final SyncManager syncManager;

  AdvertSyncCallback(SyncManager syncManager, Context context) {
    super(context);
    this.syncManager = syncManager;
  }

  @Override public void onError(Throwable e) {
    AppLogger.info("SyncManager#syncAdvert error");
  }

  @Override protected void onSuccess(AdvertResult.AdvertList advertList) {
    // A null list leaves the stored adverts untouched.
    if (advertList != null) {
      AppLogger.info("SyncManager#syncAdvert success");
      Advert.replaceAll(ApplicationData.instance, advertList);
    }
  }
}
