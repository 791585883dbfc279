package com.tallatix.android.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tallatix.android.common.database.ormlite.OrmDbHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.component.sync.SyncAccountManager;
import com.tallatix.android.component.sync.SyncManager;
import com.tallatix.android.network.RequestManager;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 文 件 名: TaduProvider.java
 * 描 述：广告provider  
 *
 */
public class TaduProvider extends ContentProvider {

    private static final int DEFAULT_CODE = 0; // 0
    private static final int ADVERT_CODE = +0x1; // 1
    private static final int ADVERT_ITEM_CODE = ADVERT_CODE + 0x1; // 2
    /**
     * The table index is the match code shifted right by TABLE_SHIFT, so codes 1 and 2 both give
     * index 0, which tableNames maps to table_advert.
     */
    private static final int TABLE_SHIFT = 12;
    private static final SparseArray<String> tableNames = new SparseArray<String>(1);
    /**
     * Set to TRUE on the calling thread for the span of applyBatch and reset to FALSE in its
     * finally block.
     */
    private final ThreadLocal<Boolean> inBatch = new ThreadLocal<Boolean>(); // 是否处于批量操作中
    public static Uri integrityCheckUri;
    private static final UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    private static Uri notificationUri;
    /**
     * Collects the Uris handed to query cursors so that applyBatch can notify each one; entries
     * are only ever added.
     */
    private static CopyOnWriteArraySet<Uri> notifyUris = new CopyOnWriteArraySet<Uri>();

    private SQLiteDatabase database;

    /**
     * dbLock guards the lazy opening of the database, and transactionLock lets only one batch run
     * at a time.
     */
    private static final Object dbLock = new Object();
    private static final Object transactionLock = new Object();

    static { // 表名映射
        tableNames.put(DEFAULT_CODE, "table_advert");
    }

    @Override
    public boolean onCreate() {
        Context cxt = getContext();
        // The authority must be set first, because initUris builds its patterns and Uris from it.
        ProviderConfig.initAuthority(cxt);
        TaduProvider.initUris(cxt);
        return false;
    }

    private static void initUris(final Context context) {
        synchronized (uriMatcher) {
            // integrityCheckUri doubles as the initialized flag, so the patterns are added to the
            // static matcher only once.
            if (integrityCheckUri != null)
                return;

            integrityCheckUri = Uri.parse(ContentResolver.SCHEME_CONTENT
                    + "://" + ProviderConfig.authority + "/integrityCheck");

            uriMatcher.addURI(ProviderConfig.authority, "advert", ADVERT_CODE);
            uriMatcher.addURI(ProviderConfig.authority, "advert/*", ADVERT_ITEM_CODE);

            // Change notifications use a different authority from the one queried, so observers
            // must register on this Uri.
            final String notifyAuthority = ProviderConfig.packageName + ".uinotifications";

			 notificationUri = Uri.parse(ContentResolver.SCHEME_CONTENT
			 + "://" + notifyAuthority + "/advert"); 
        }

    }

    private static int matchUri(final Uri uri, final String method) {
        final int baseMatch = uriMatcher.match(uri);

        // Unknown paths come back as NO_MATCH (-1) and become IllegalArgumentException for query,
        // getType, insert, delete and update.
        if (baseMatch < 0) {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }

        AppLogger.debug(method + ": uri=" + uri + ", match is " + baseMatch);

        return baseMatch;
    }

    public SQLiteDatabase getDatabase(Context context) {
        synchronized (dbLock) {
            // The same writable database is reused for later calls; the context argument plays no
            // part in opening it.
            if (database != null) {
                return database;
            }
            OrmDbHelper databaseHelper = OrmDbHelper.getInstance();
            database = databaseHelper.getWritableDatabase();
            return database;
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        final String syncDestroyStatusMethod = "syncDestroyStatusMethod";
        final String syncAdapterAdvertStatusMethod = "syncAdapterAdvertStatusMethod";
        final String syncAdvertStatusMethod = "syncAdvertStatusMethod";

        AppLogger.verbose("TaduProvider#call(%s)", method);
        // Names are first mapped to type codes; an empty or unrecognized name leaves type at -1
        // and nothing runs. The method returns null in every case.
        if (!TextUtils.isEmpty(method)) {

            int type = -1;

            switch (method) {
                case syncDestroyStatusMethod:
                    type = 1;
                    break;
                case syncAdapterAdvertStatusMethod:
                    type = 2;
                    break;
                case syncAdvertStatusMethod:
                    type = 0;
                    break;
            }
            switch (type) {
                case 0: {
                    SyncAccountManager.requestSync(getContext(),
                            4097);
                    break;
                }
                case 1: {
                    // Stops all sync jobs and cancels pending network requests carrying this
                    // context's tag.
                    SyncManager.getInstance().cancelAll();
                    RequestManager.cancelRequests(RequestManager.getRequestTag(getContext()));
                    break;
                }
                case 2:
                    // 准备移除广告同步任务
                    if (extras != null) {
                        // getInt returns 0 when syncType is absent, so a missing key cancels sync
                        // type 0; only an explicit -1 skips the cancellation.
                        int syncAdvertType = extras.getInt("syncType");
                        if (syncAdvertType != -1) {
                            SyncManager.getInstance().cancelBySyncType(syncAdvertType);
                        }
                    }
                    break;
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        int match = matchUri(uri, "query");

        // Both match codes shift to index 0, so this always logs table_advert.
        AppLogger.verbose("tableName:" + tableNames.valueAt(match >> TABLE_SHIFT));
        Cursor cursor = null;
        try {
            switch (match) {
                case ADVERT_CODE:
                    // The collection Uri returns every row with no selection.
                    cursor = queryWithSelection(uri, projection, match, null, null);
                    break;
                case ADVERT_ITEM_CODE:
                    cursor = queryAdverts(uri, projection, match);
                    break;
            }
        } catch (SQLiteFullException e) {
            AppLogger.error("tadu-wenxue",
                    "DealerProvider: Can't query due to low storage=="
                            + e.getMessage());
            return null;
        }

        return cursor;
    }

    private Cursor queryWithSelection(final Uri uri,
                                      final String[] projection, final int match, String selection,
                                      String[] selectionParams) {
        final Context context = getContext();
        final ContentResolver uiResolver = context.getContentResolver();

        final SQLiteDatabase database = this.getDatabase(context);
        final int tableNum = match >> TABLE_SHIFT;
        // valueAt takes a position rather than a key; with the single entry, index 0 is
        // table_advert.
        final String tableName = tableNames.valueAt(tableNum);

        Cursor cursor = database.query(tableName, projection, selection,
                selectionParams, null, null, null);

        // The cursor watches the shared notification Uri, not the request Uri, and that Uri is
        // recorded for notifyChangedUris.
        Uri baseUri = notificationUri;

        notifyUris.add(baseUri);
        cursor.setNotificationUri(uiResolver, baseUri);
        return cursor;
    }

    private Cursor queryAdverts(final Uri uri, final String[] projection,
                                final int match) {

        // A row matches when type equals the syncAdvertTypeParameter query value and the current
        // time in milliseconds lies strictly between startDate and endDate. The path segment after
        // advert/ is not used.
        String typeParameter = uri
                .getQueryParameter("syncAdvertTypeParameter");

        String currentTime = String.valueOf(AppUtils2.getCurrentTimeMillis());
        return queryWithSelection(
                uri,
                projection,
                match,
                "type =? and startDate <? and endDate >?",
                new String[]{typeParameter, currentTime, currentTime});
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (matchUri(uri, "getType")) {

            case ADVERT_CODE:
                // The collection and item patterns share the tadu-advert subtype, with dir and
                // item prefixes.
                type = "vnd.android.cursor.dir/tadu-advert";
                break;
            case ADVERT_ITEM_CODE:
                type = "vnd.android.cursor.item/tadu-advert";
                break;
        }

        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        AppLogger.info("tadu-wenxue", "Insert: " + uri);
        int match = matchUri(uri, "insert");

        final Context context = getContext();
        final SQLiteDatabase database = this.getDatabase(context);
        final int tableNum = match >> TABLE_SHIFT;

        switch (match) {
            case ADVERT_CODE:
            case ADVERT_ITEM_CODE:
                try {
                    final String tableName = tableNames.valueAt(tableNum);
                    // The "foo" null-column hack lets an empty ContentValues still insert a row.
                    // Low-storage and non-SQLite errors are logged and swallowed, while other
                    // SQLiteExceptions are rethrown.
                    database.insert(tableName, "foo", values);
                } catch (SQLiteFullException e) {

                    AppLogger
                            .error("tadu-wenxue",
                                    "TaduProvider: Can't insert due to low storage=="
                                            + e.getMessage());
                } catch (SQLiteException e) {
                    AppLogger.error("tadu-wenxue",
                            "TaduProvider: insert data SQLiteException=="
                                    + e.getMessage());
                    throw e;
                } catch (Exception e) {
                    AppLogger.error("tadu-wenxue",
                            "TaduProvider: insert data exception=="
                                    + e.getMessage());
                }
                break;
        }

        // The base authority Uri is returned whatever happened, not a Uri for the new row.
        return ProviderConfig.authorityUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        AppLogger.info("tadu-wenxue", "update: " + uri);
        int match = matchUri(uri, "update");

        final Context context = getContext();
        final SQLiteDatabase database = this.getDatabase(context);
        final int tableNum = match >> TABLE_SHIFT;
        int Num = -1;

        switch (match) {
            case ADVERT_CODE:
            case ADVERT_ITEM_CODE:
                try {
                    // Both patterns delete from table_advert using the caller's selection. The
                    // result is the number of rows removed, or -1 if the delete threw.
                    Num = database.delete("table_advert", selection,
                            selectionArgs);
                } catch (Exception e) {
                    AppLogger.error("tadu-wenxue",
                            "TaduProvider: update data exception=="
                                    + e.getMessage());
                }
                break;
        }

        return Num;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        AppLogger.info("tadu-wenxue", "update: " + uri);
        int match = matchUri(uri, "update");

        final Context context = getContext();
        final SQLiteDatabase database = this.getDatabase(context);
        final int tableNum = match >> TABLE_SHIFT;
        final int Num = 0;

        // update only checks the Uri, throwing for unknown ones, and always reports 0 rows.
        return Num;
    }

    private void notifyChangedUris() {
        Set<Uri> notifyUris = TaduProvider.notifyUris;
        if (notifyUris.isEmpty()) {
            return;
        }

        for (Uri uri : notifyUris) {
            // Passing false as the last argument notifies observers without asking for a network
            // sync.
            getContext().getContentResolver().notifyChange(uri, null, false);
        }

    }

    @Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
        synchronized (transactionLock) {

            SQLiteDatabase db = getDatabase(getContext());
            // Taking the database inside transactionLock keeps batches from different instances
            // from interleaving their transactions.
            db.beginTransaction();

            final long startTime = System.currentTimeMillis();

            AppLogger.info("tadu-wenxue",
                    "TaduProvider : applyBatch : beginTransaction : operations %s",
                    operations.size());
            try {
                this.inBatch.set(Boolean.TRUE);

                final int size = operations.size();
                final ContentProviderResult[] results = new ContentProviderResult[size];
                for (int idx = 0; idx < size; idx++) {
                    final ContentProviderOperation operation = operations
                            .get(idx);
                    // Each operation calls back into this provider's insert, update or delete and
                    // may read earlier results by index. A thrown exception skips
                    // setTransactionSuccessful, so every operation in the batch is rolled back.
                    results[idx] = operation.apply(this, results, idx);
                }

                db.setTransactionSuccessful();
                // Observers are notified only after every operation has succeeded.
                notifyChangedUris();

                return results;
            } finally {
                this.inBatch.set(Boolean.FALSE);
                AppLogger.info("tadu-wenxue",
                        "TaduProvider : applyBatch : endTransaction : [%d]ms",
                        System.currentTimeMillis() - startTime);
                // endTransaction commits when the batch was marked successful and otherwise rolls
                // it back; it runs even when an operation throws.
                db.endTransaction();
            }
        }
    }

}
