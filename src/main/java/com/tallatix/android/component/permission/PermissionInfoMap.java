package com.tallatix.android.component.permission;

import android.Manifest;
import android.util.SparseArray;

import com.tallatix.android.component.model.StringTriple;

/**
 * Fixed lookup from each request code to a triple that PermissionDialog reads as heading text, tip
 * text and the Android permission string it checks with PermissionUtils. PermissionCodes builds
 * one instance statically.
 */
final class PermissionInfoMap extends SparseArray<StringTriple> {
    PermissionInfoMap() {
        super();
        put(PermissionCodes.REQUEST_STORAGE, new StringTriple("", "-下载书籍文件，降低流量消耗", Manifest.permission.WRITE_EXTERNAL_STORAGE));
        put(PermissionCodes.REQUEST_PHONE_STATE, new StringTriple("手机电话权限", "", Manifest.permission.READ_PHONE_STATE));
        put(PermissionCodes.REQUEST_CAMERA, new StringTriple("", "-修改用户头像", Manifest.permission.CAMERA));
        put(PermissionCodes.REQUEST_SCREEN_TIMEOUT, new StringTriple("", "-修改屏幕关闭时间", android.Manifest.permission.WRITE_SETTINGS));
    }
}
