/*
 * Sync adapter whose work, run by the framework on its own thread, passes the request extras to
 * the advert provider and then starts an advert download through SyncManager.
 */
package com.tallatix.android.component.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.tallatix.android.provider.advert.Advert;

public class SyncAdapter extends AbstractThreadedSyncAdapter {
    public SyncAdapter(Context context, boolean autoInitializer) {
        super(context, autoInitializer);
    }

    @Override
    public void onPerformSync(Account account,
                              Bundle extras,
                              String authority,
                              ContentProviderClient provider,
                              SyncResult syncResult) {
        // Without extras or a context nothing is done, not even the provider call.
        if (extras != null && getContext() != null) {
            getContext().getContentResolver().call(Advert.contentUri2, "syncAdapterAdvertStatusMethod", null, extras);
            SyncManager.getInstance().syncAdvert();
        }
    }
}
