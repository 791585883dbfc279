/*
 * Stores and looks up advert slot records in their own ORMLite table. insertOrUpdate and
 * deleteByPosId write rows. The two query methods select rows that are SDK-sourced or sold as CPT
 * and whose latestTimestamp falls within the configured interval ending now. Every method catches
 * and logs its own exceptions, returning null, an empty list or nothing instead of throwing.
 */
package com.tallatix.android.common.database.ormlite.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.tallatix.android.common.database.ormlite.OrmDbHelper;
import com.tallatix.android.common.database.ormlite.column.AdElevenColumns;
import com.tallatix.android.common.database.ormlite.table.AdElevenModel;
import com.tallatix.android.component.ad.sdk.config.TDAdvertConfig;
import com.tallatix.android.component.log.core.AppLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AdElevenDao {
    private static final String TAG = "AdElevenDao";
    private OrmDbHelper dbHelper;
    private Dao<AdElevenModel, Integer> dao;

    private static final int SOURCE_UNKNOWN = 0;
    /**
     * The queries accept a row when adSource equals SOURCE_SDK or saleType equals SALE_TYPE_CPT;
     * both constants are 1 but are compared with different columns.
     */
    private static final int SOURCE_SDK = 1;
    private static final int SALE_TYPE_CPT = 1;

    /**
     * A SQLException from getDao is only printed, not rethrown.
     */
    public AdElevenDao() {
        try {
            dbHelper = OrmDbHelper.getInstance();
            dao = dbHelper.getDao(AdElevenModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入或更新，失败时返回 null
     */
    public AdElevenModel insertOrUpdate(final AdElevenModel adVertisement) {
        AdElevenModel adElevenModel = null;

        try {
            // createOrUpdate inserts or updates depending on whether a row with the model's id
            // exists. The argument itself is returned on success, and null on any exception.
            dao.createOrUpdate(adVertisement);
            AppLogger.info(TAG, "insert or update success.");
            adElevenModel = adVertisement;
        } catch (Exception e) {
            AppLogger.error(TAG, "insert or update  error, the message is: " + e.getMessage());
        }

        return adElevenModel;
    }

    /**
     * 按广告位删除存储的广告数据
     */
    public void deleteByPosId(String posId) {
        try {
            DeleteBuilder<AdElevenModel, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq(AdElevenColumns.posId, posId);
            int result = deleteBuilder.delete();
            AppLogger.info(TAG, "td advert delete by pos" + posId + ", the result " + result);
        } catch (Exception e) {
            AppLogger.error(TAG, "td advert delete error, the message is: " + e.getMessage());
        }
    }

    /**
     * 查询有效期内所有SDK或CPT广告
     */
    public List<AdElevenModel> queryAllSdkOrCpt() {
        List<AdElevenModel> advertList = new ArrayList<>();

        try {
            // ORMLite combines chained clauses left to right, so this reads (adSource = 1 OR
            // saleType = 1) AND latestTimestamp within the window. On SQLException the empty list
            // created above is returned.
            advertList = dao.queryBuilder().where()
                    .eq(AdElevenColumns.adSource, SOURCE_SDK)
                    .or()
                    .eq(AdElevenColumns.saleType, SALE_TYPE_CPT)
                    .and()
                    .between(AdElevenColumns.latestTimestamp, getIntervalStart(), System.currentTimeMillis())
                    .query();
            AppLogger.info(TAG, "queryListOfSdkOrCptEleven  list size:" + advertList.size());
        } catch (SQLException e) {
            AppLogger.error(TAG, "queryListOfSdkOrCptEleven  error, the message is: " + e.getMessage());
        }

        return advertList;
    }

    /**
     * Start of the validity window in milliseconds. With an interval of 3600000 and a current time
     * of 10000000, rows stamped from 6400000 up to now match; the upper bound is read separately,
     * a moment later.
     */
    private long getIntervalStart() {
        return System.currentTimeMillis() - TDAdvertConfig.LOAD_SDK_OR_CPT_ADVERT_INTERVAL;
    }

    /**
     * 根据广告位查询有效期内的SDK或CPT广告
     */
    public AdElevenModel findSdkOrCptByPosId(String posId) {
        List<AdElevenModel> advertList = new ArrayList<>();

        try {
            Where<AdElevenModel, Integer> where = dao.queryBuilder().where();
            // The varargs and() joins the posId match, the grouped SDK-or-CPT match and the time
            // window, so all three must hold.
            advertList = where.and(
                    where.eq(AdElevenColumns.posId, posId),
                    where.or(where.eq(AdElevenColumns.adSource, SOURCE_SDK),
                            where.eq(AdElevenColumns.saleType, SALE_TYPE_CPT)),
                    where.between(AdElevenColumns.latestTimestamp, getIntervalStart(), System.currentTimeMillis()))
                    .query();
            AppLogger.info(TAG, "findSdkOrCptElevenByPosId   size:" + advertList.size());

        } catch (SQLException e) {
            AppLogger.error(TAG, "findSdkOrCptElevenByPosId  error, the message is: " + e.getMessage());
        }
        // Only the first matching row is returned, in whatever order the database yields. The
        // result is null when nothing matches or the query failed.
        return advertList.isEmpty() ? null : advertList.get(0);
    }
}
