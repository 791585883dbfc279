package com.tallatix.android.common.util;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.mitaoread.R;

public class AppUtils {

    // 重启APP（可选择是否杀死进程）
    public static void restartApp() {
        restartApp(false);
    }

    public static void restartApp(boolean isKillProcess) {
        PackageManager pm = ApplicationData.instance.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(ApplicationData.instance.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ApplicationData.instance.startActivity(intent);
            // 杀死进程
            if (isKillProcess) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    }

    public static String getFullVersion() {
        try {
            String version = getVersionName();
            if (version != null) {
                return CommonUtil.getString(R.string.platformNo) + "." + version + "." + CommonUtil.getString(R.string.channelsNo);
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public static String getVersionName() {
        return "5.75";
    }

    /**
     * 包名类型为“com.tallatix.mitaoread”
     */
    public static String getPackageName() {
        return "com.tallatix.mitaoread";
    }

}
