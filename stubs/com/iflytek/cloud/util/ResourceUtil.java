// Stand-in for the iFlytek speech (MSC) SDK: names a local voice resource for the "tts_res_path" parameter.
package com.iflytek.cloud.util;

import android.content.Context;

public final class ResourceUtil {
    public enum RESOURCE_TYPE {
        path, assets
    }

    private ResourceUtil() {
    }

    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return (type == RESOURCE_TYPE.path ? "fo|" : "fd|") + path;
    }
}
