/*
 * Bound service that exposes an Authenticator's binder; the authenticator is built in onCreate,
 * which Android runs before onBind.
 */
package com.tallatix.android.component.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {
    private Authenticator authenticator;

    @Override
    public void onCreate() {
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
