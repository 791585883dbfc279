package com.tallatix.android.common.application;

/**
 * The app's reader-engine library object; AppLibrary.Instance() gives the one instance.
 */
public class TDAppLibray extends AppLibrary {
}
