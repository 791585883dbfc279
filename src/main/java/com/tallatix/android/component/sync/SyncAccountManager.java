/*
 * Drives the sync framework for adverts: requestSync makes sure the sync account exists, asks for
 * an immediate sync carrying the sync type, and also schedules a delayed direct sync through
 * SyncManager. The static account field links these calls; it is set only when addAccountIfAbsent
 * creates a new account, and requestSyncNow and cancelSync read it.
 */
package com.tallatix.android.component.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.provider.advert.Advert;

public class SyncAccountManager {
    public static final String ACCOUNT_TYPE = "com.tallatix.mitaoread.component.sync";
    public static final String ACCOUNT_NAME = "蜜桃小说";
    public static final String AUTHORITY = "com.tallatix.mitaoread.provider";
    private static Account account;

    public static void syncAdvertStatus(Context context) {
        // Invokes a named method on the advert content provider through ContentResolver.call, with
        // no argument and no extras.
        context.getContentResolver().call(Advert.contentUri2, "syncAdvertStatusMethod", null, null);
    }

    public static void requestSync(Context context, int type) {
        createAccount(context);
        requestSyncNow(type);
        // The scheduled task runs five seconds later whether or not the framework sync ran, and it
        // cancels any pending framework sync first.
        SyncManager.getInstance().scheduleSyncAdvert(type);
    }

    public static void createAccount(Context context) {
        String accountName = ACCOUNT_NAME;
        String accountType = ACCOUNT_TYPE;
        String password = null;
        addAccountIfAbsent(context, accountName, accountType, password);
    }

    private static void addAccountIfAbsent(Context context, String accountName, String accountType, String password) {
        AccountManager accountManager = AccountManager.get(context);
        // Matches both name and type, so an account of the same type with another name does not
        // count.
        if (!hasAccount(accountManager, accountName, accountType)) {
            AppLogger.debug("Creating account %s %s", accountName, accountType);
            account = new Account(accountName, accountType);
            try {
                // Failures are logged and swallowed; the account field is already set at this
                // point.
                accountManager.addAccountExplicitly(account, password, null);
            } catch (Exception e) {
                AppLogger.error("Add account error: %s %s", accountName, accountType);
            }
        }
    }

    private static boolean hasAccount(AccountManager accountManager, String accountName, String accountType) {
        Account[] accounts = accountManager.getAccountsByType(accountType);
        if (accounts != null) {
            for (Account account : accounts) {
                if (TextUtils.equals(account.name, accountName) &&
                        TextUtils.equals(account.type, accountType)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void requestSyncNow(int type) {
        Bundle bundle = new Bundle();
        // The expedited and manual extras ask the framework to run the sync now as a user request
        // instead of waiting for its normal scheduling.
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        // SyncAdapter forwards these extras, including this type, to the provider.
        bundle.putInt("syncType", type);
        ContentResolver.requestSync(account, AUTHORITY, bundle);
    }

    public static void cancelSync() {
        if (account != null) ContentResolver.cancelSync(account, AUTHORITY);
    }
}
