/*
 * Request codes for the four permission cases the dialog can explain, plus one shared table
 * mapping each code to its display texts and Android permission.
 */
package com.tallatix.android.component.permission;

import android.util.SparseArray;

import com.tallatix.android.component.model.StringTriple;

public class PermissionCodes {
    protected static final int REQUEST_PHONE_STATE = 101;
    protected static final int REQUEST_STORAGE = 102;
    protected static final int REQUEST_CAMERA = 103;
    protected static final int REQUEST_SCREEN_TIMEOUT = 104;

    protected static final SparseArray<StringTriple> permissionItems = new PermissionInfoMap();
}
