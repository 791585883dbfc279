/*
 * Account authenticator that grants nothing: addAccount and confirmCredentials answer null, and
 * every other request throws UnsupportedOperationException. The constructor only hands the context
 * to AbstractAccountAuthenticator.
 */
package com.tallatix.android.component.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

/**
 * Authenticator of the local sync account (SyncAccountManager.ACCOUNT_TYPE). The account only
 * exists so the sync adapter can run; it has no password or token, so every request is
 * unsupported.
 */
public class Authenticator extends AbstractAccountAuthenticator {

    public Authenticator(Context context) {
        super(context);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // The base class reports this exception to the caller as an unsupported-operation error.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        // By the base-class contract, null means the result is delivered through response instead
        // of being returned.
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
            throws NetworkErrorException {
        // Same null answer as addAccount: there are no credentials to check.
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) throws NetworkErrorException {
        // No token is ever issued for the sync account.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // No token types exist, so there is no label to give.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
            throws NetworkErrorException {
        // Feature queries fail too, so no feature is ever confirmed.
        throw new UnsupportedOperationException();
    }
}
