package com.tallatix.android.common.application;

import com.tallatix.android.common.util.AppPreferences;

/**
 * The reader engine's display settings: whether the status bar shows while reading, and the
 * keep-screen-on time (the option the engine names batteryLevelToTurnScreenOff). Both are the
 * reader settings AppPreferences keeps.
 */
public class AppLibrary {

    private static AppLibrary instance;

    public final BooleanOption showStatusBar = new BooleanOption();
    public final IntegerOption batteryLevelToTurnScreenOff = new IntegerOption();

    /** The one library object (a TDAppLibray). */
    public static synchronized AppLibrary Instance() {
        if (instance == null) {
            instance = new TDAppLibray();
        }
        return instance;
    }

    public static class BooleanOption {
        public boolean getValue() {
            return AppPreferences.isStatebarShown();
        }

        public void setValue(boolean value) {
            AppPreferences.setStatebarShown(value);
        }
    }

    public static class IntegerOption {
        public int getValue() {
            return AppPreferences.getKeepScreenOnTime();
        }

        public void setValue(int value) {
            AppPreferences.setKeepScreenOnTime(value);
        }
    }
}
