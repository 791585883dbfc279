/*
 * Persists CDN backup records. save stamps the update time and inserts a new row, and lookups
 * return the first match by ascending _id. Lookups by type or URL build a one-entry map for
 * queryFirstWhere, which uses a substring match for cdnUrl and equality for other keys. Errors are
 * logged, and the lookups then return null.
 */
package com.tallatix.android.common.database.ormlite.dao;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.tallatix.android.common.database.ormlite.table.CdnBackupModel;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.log.core.AppLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CdnBackupDao extends BaseDao<CdnBackupModel> {

    public CdnBackupDao() {
        super(CdnBackupModel.class);
    }

    public CdnBackupDao(Class<CdnBackupModel> tClass) {
        super(tClass);
    }

    @Override
    public void save(CdnBackupModel cdnBackupModel) {
        try {
            // The update time is set just before create, which inserts a new row rather than
            // updating an existing one.
            cdnBackupModel.setUpdateTime(AppUtils2.getCurrentTimeMillis());
            dao.create(cdnBackupModel);
        } catch (Exception e) {
            AppLogger.error("Cdn back up dao insert or update list error, the message is: " + e.getMessage());
        }
    }

    @Override
    protected CdnBackupModel findFirstWhere(Map<String, String> params) {
        return queryFirstWhere(params);
    }


    @Override
    public List<CdnBackupModel> queryAll() {
        // Stays null if the query throws, unlike AdvertDao.queryAll, which returns an empty list.
        List<CdnBackupModel> cdnBackupList = null;
        try {
            cdnBackupList = dao.queryBuilder().orderBy("_id", true).query();
        } catch (Exception e) {
            AppLogger.error("Cdn back up dao query all error, the message is: " + e.getMessage());
        }
        return cdnBackupList;
    }


    protected CdnBackupModel queryFirstWhere(Map<String, String> params) {
        CdnBackupModel cdnBackupModel = null;
        try {
            Iterator<String> iterator = params.keySet().iterator();
            QueryBuilder<CdnBackupModel, Integer> queryBuilder = dao.queryBuilder().orderBy("_id", true);
            Where where = queryBuilder.where();

            while (iterator.hasNext()) {
                String key = iterator.next();
                // cdnUrl is wrapped in % on both sides for LIKE, so "abc" matches any stored URL
                // containing abc. Every other key must match exactly.
                if ("cdnUrl".equals(key)){
                    where.like(key, "%" + params.get(key) + "%");
                }else {
                    where.eq(key, params.get(key));
                }
            }
            cdnBackupModel = queryBuilder.queryForFirst();

        } catch (Exception e) {
            AppLogger.error("Cdn back up dao query by condition error, the message is: " + e.getMessage());
        }
        return cdnBackupModel;
    }

    /**
     * Exact match on cdnType, returning the first such row by _id.
     */
    public CdnBackupModel queryByCdnType(String cdnType) {
        Map<String, String> params = new HashMap<>();
        params.put("cdnType", cdnType);
        return queryFirstWhere(params);
    }

    public CdnBackupModel queryByCdnUrl(String cdnUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("cdnUrl", cdnUrl);
        return queryFirstWhere(params);
    }

    /**
     * Returns the row with the smallest _id, or null if the table is empty or the query fails.
     */
    public CdnBackupModel queryFirst() {
        CdnBackupModel cdnBackupModel = null;
        try {
            cdnBackupModel = dao.queryBuilder().orderBy("_id", true).queryForFirst();
        } catch (Exception e) {
            AppLogger.error("Cdn back up dao query first error, the message is: " + e.getMessage());
        }
        return cdnBackupModel;
    }
}
