/*
 * Opens one shared SQLite database through ORMLite and keeps its schema at version 7. On a fresh
 * install onCreate builds every table. On an older install onUpgrade runs the version steps in
 * ascending order and then reruns onCreate; each table create there is conditional, so existing
 * tables are left in place. The DAOs in this package reach the database through getInstance and
 * request typed Dao objects from it.
 */
package com.tallatix.android.common.database.ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.ormlite.table.AdElevenModel;
import com.tallatix.android.common.database.ormlite.table.AdvertModel;
import com.tallatix.android.common.database.ormlite.table.CdnBackupModel;
import com.tallatix.android.common.database.ormlite.table.PopMessageModel;
import com.tallatix.android.common.database.ormlite.table.PreDeleteBookModel;
import com.tallatix.android.common.database.ormlite.table.ReadingHistoryModel;
import com.tallatix.android.common.database.ormlite.table.RedPacketsIndexModel;
import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.tallatix.android.common.database.ormlite.table.RequestIntervalModel;
import com.tallatix.android.common.database.ormlite.table.SettingFontModel;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.component.sync.SyncAccountManager;

import java.sql.SQLException;

public class OrmDbHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "tadu_db_v2";

    // 最新版本号7  更新表单上面赋值, 新建表的建表语句写在Onupgrade onCreate
    private static final int DB_VERSION = 7;

    /**
     * Lazily created singleton. getInstance builds it from ApplicationData.instance, so that
     * application object must already be set before the first DAO is constructed.
     */
    private static OrmDbHelper instance = null;
    /**
     * Kept so that createAdvertTable can pass it to SyncAccountManager.createAccount during create
     * or upgrade.
     */
    private Context context = null;


    private OrmDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }


    /**
     * The method is synchronized and also locks the class inside a double null check, so
     * concurrent first calls still produce a single helper.
     */
    public static synchronized OrmDbHelper getInstance() {
        if (instance == null) {
            synchronized (OrmDbHelper.class) {
                if (instance == null) {
                    instance = new OrmDbHelper(ApplicationData.instance);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // A SQLException from any table stops the remaining creates in this pass; it is only
        // printed, so opening the database continues.
        try {
            TableUtils.createTableIfNotExists(connectionSource, SettingFontModel.class);
            TableUtils.createTableIfNotExists(connectionSource, ReadingHistoryModel.class);
            TableUtils.createTableIfNotExists(connectionSource, PopMessageModel.class);
            TableUtils.createTableIfNotExists(connectionSource, RedPaperBitmapModel.class);
            TableUtils.createTableIfNotExists(connectionSource, PreDeleteBookModel.class);
            TableUtils.createTableIfNotExists(connectionSource, CdnBackupModel.class);
            TableUtils.createTableIfNotExists(connectionSource, RequestIntervalModel.class);
            TableUtils.createTableIfNotExists(connectionSource, RedPacketsIndexModel.class);
            createAdvertTable(connectionSource);
            createAdElevenTable(connectionSource);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Each step applies only to installs older than its version, and the steps run in
            // order. Upgrading from 4 therefore runs the httpdns column step, the advert table
            // step (with the sync account) and the AdEleven table step before onCreate.
            if (oldVersion < 2) {
                TableUtils.createTableIfNotExists(connectionSource, ReadingHistoryModel.class);
                TableUtils.createTableIfNotExists(connectionSource, PopMessageModel.class);
                TableUtils.createTableIfNotExists(connectionSource, RedPaperBitmapModel.class);
            }
            if (oldVersion < 3) {
                TableUtils.createTableIfNotExists(connectionSource, PreDeleteBookModel.class);
            }
            if (oldVersion < 4) {
                TableUtils.createTableIfNotExists(connectionSource, CdnBackupModel.class);
                TableUtils.createTableIfNotExists(connectionSource, RequestIntervalModel.class);
                TableUtils.createTableIfNotExists(connectionSource, RedPacketsIndexModel.class);
            }
            if (oldVersion < 5) {
                addHttpdnsColumn(db);
            }
            if (oldVersion < 6) {
                createAdvertTable(connectionSource);
            }
            if (oldVersion < 7) {
                createAdElevenTable(connectionSource);
            }
            // Rerunning onCreate makes sure every table listed there exists for any starting
            // version. A SQLException in an earlier step skips this call, since both share one try
            // block.
            onCreate(db, connectionSource);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Alters an existing table through raw SQL. Any failure, such as the column already being
     * present, is logged rather than thrown, so the later upgrade steps still run.
     */
    private void addHttpdnsColumn(SQLiteDatabase db){
        try {
            String sql = "ALTER TABLE table_cdn_backup ADD COLUMN httpdns TEXT;";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("tadu-wenxue", "OrmDBHelper Update from version 5 exception, the message is: " + e.getMessage());
        }
    }

    private void createAdvertTable(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, AdvertModel.class);
        SyncAccountManager.createAccount(context);
    }

    private void createAdElevenTable(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, AdElevenModel.class);
    }


    @Override
    public void close() {
        super.close();
    }
}
