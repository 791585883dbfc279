package com.tallatix.android.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.provider.advert.Advert;

/**
 * 文 件 名: ProviderConfig.java
 * 描 述：provider父类
 */
public abstract class ProviderConfig  {
    public static String authority;
    public static String packageName;
    public static Uri authorityUri;
    public Uri contentUri; // 实体类的path

    public static synchronized void initAuthority(final Context context) {
        // The null check under the class lock makes later calls return at once, so the values are
        // set only once per process.
        if (authority != null)
            return;

        packageName = context.getPackageName();
        authority = packageName + ".provider";

        authorityUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority);

        AppLogger.info("TaduContent", "init for " + authority);

        Advert.initContentUri();
    }

    /**
     * 从cursor里面填充属性
     */
    public abstract void fillFromCursor(Cursor cursor);

    /**
     * 将各属性存入容器
     */
    public abstract ContentValues toContentValues();
}
