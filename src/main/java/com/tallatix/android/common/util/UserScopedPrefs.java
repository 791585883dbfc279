package com.tallatix.android.common.util;

/**
 * The app's own preference store ({@link SP}, file "td_sp"; keys with {@link SPKey#BIND_USER}
 * kept per user) under the names some callers use.
 */
public class UserScopedPrefs {

    public static final UserScopedPrefs INSTANCE = new UserScopedPrefs();

    private UserScopedPrefs() {
    }

    /** Stores a String, Long, Integer, Boolean or Float. */
    public void putValue(String key, Object value) {
        SP.INSTANCE.setValue(key, value);
    }

    public int getIntValue(String key, int defaultValue) {
        return SP.INSTANCE.getIntValue(key, defaultValue);
    }

    /** A missing key reads as 0. */
    public int getInt(String key) {
        return SP.INSTANCE.getIntValue(key);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return SP.INSTANCE.getBooleanValue(key, defaultValue);
    }

    /** A missing key reads as false. */
    public boolean getBoolean3(String key) {
        return SP.INSTANCE.getBooleanValue(key);
    }
}
