/*
 * Groups custom push-related permission names, each prefixed with the app package name, as
 * compile-time string constants in the nested Permissions class.
 */
package com.tallatix.mitaoread;

/**
 * 编译时变量
 */
public final class PushPermissions {

    public static final class Permissions {

        public static final String mipushReceivePermission = "com.tallatix.mitaoread.permission.MIPUSH_RECEIVE";

        public static final String jpushMessagePermission = "com.tallatix.mitaoread.permission.JPUSH_MESSAGE";

        public static final String c2dMessagePermission = "com.tallatix.mitaoread.permission.C2D_MESSAGE";
    }
}
