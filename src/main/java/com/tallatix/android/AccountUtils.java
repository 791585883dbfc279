package com.tallatix.android;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The device account the app's data belongs to. The app keeps one account's data: the file,
 * preference and database names carry no suffix, and the account is always ready and unlocked.
 */
public class AccountUtils {

    /** Suffix of the user-info file names (register.base, session.base, ...). */
    public static String getNameSuffix() {
        return "";
    }

    /** Suffix of the preference file names. */
    public static String getPrefsSuffix() {
        return "";
    }

    /** Id in the book database's name ("tadu" + id). */
    public static String getUserId() {
        return "";
    }

    /** The account check has finished. */
    public static boolean isAccountReady() {
        return true;
    }

    /** Stored user info may not be read (reads give an empty UserInfo). */
    public static boolean isUserInfoDisabled() {
        return false;
    }

    /** The account's data is locked (BookDatabaseHelper gives no database). */
    public static boolean isUserLocked() {
        return false;
    }

    /** Runs the block once the account check passed; with one account it runs at once. */
    public static void runAfterAccountCheck(Activity activity, Function1<? super Activity, Unit> block) {
        block.invoke(activity);
    }
}
