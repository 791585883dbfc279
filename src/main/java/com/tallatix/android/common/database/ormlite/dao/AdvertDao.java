/*
 * Reads advert rows through the ORMLite dao inherited from BaseDao, ordered by ascending _id. Type
 * lookups build a one-entry map and pass it to queryWhere or queryFirstWhere, which turn each map
 * key into an equality condition. Failures are logged; queryAll then yields an empty list, while
 * the map-based queries yield null.
 */
package com.tallatix.android.common.database.ormlite.dao;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.tallatix.android.common.database.ormlite.table.AdvertModel;
import com.tallatix.android.component.log.core.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdvertDao extends BaseDao<AdvertModel>{
    public AdvertDao() {
        super(AdvertModel.class);
    }

    public AdvertDao(Class<AdvertModel> tClass) {
        super(tClass);
    }

    @Override
    protected void save(AdvertModel advertModel) {

    }

    @Override
    protected AdvertModel findFirstWhere(Map<String, String> params) {
        return queryFirstWhere(params);
    }

    // region 查询
    /**
     * 查询所有广告数据
     */
    @Override
    public List<AdvertModel> queryAll() {
        List<AdvertModel> advertList = null;
        try {
            advertList = dao.queryBuilder().orderBy("_id", true).query();
        } catch (Exception e) {
            AppLogger.error("Advert dao query all error, the message is: " + e.getMessage());
            // An empty list, not null, is returned on failure so callers can iterate over the
            // result directly.
            advertList = new ArrayList<>();
        }
        return advertList;
    }

    /**
     * 按类型查询广告数据
     * @param type 广告类型
     */
    public List<AdvertModel> queryByType(int type) {
        Map<String,String> params = new HashMap<>(1);
        // The type goes into the condition as text, e.g. 3 becomes "3", and is compared against
        // the type column.
        params.put("type", String.valueOf(type));
        return queryWhere(params);
    }

    /**
     * Uses the same condition as queryByType but returns only the lowest-_id match, or null.
     */
    public AdvertModel findFirstByType(int type) {
        Map<String,String> params = new HashMap<>(1);
        params.put("type", String.valueOf(type));
        return queryFirstWhere(params);
    }



    /**
     * Each map key is taken as a column name and matched for equality with its value; the shown
     * callers pass exactly one entry. Returns null if building or running the query throws.
     */
    public List<AdvertModel> queryWhere(Map<String,String> params){
        List<AdvertModel> advertList = null;

        try {
            Iterator<String> iterator = params.keySet().iterator();
            QueryBuilder<AdvertModel, Integer> queryBuilder = dao.queryBuilder().orderBy("_id", true);
            Where<AdvertModel, Integer> where = queryBuilder.where();

            while (iterator.hasNext()) {
                String key = iterator.next();
                where.eq(key, params.get(key));
            }

            advertList = queryBuilder.query();

        } catch (Exception e) {
            AppLogger.error("Advert dao query by conditions error, the message is: " + e.getMessage());
        }

        return advertList;
    }

    /**
     * Like queryWhere but fetches just the first row by ascending _id, or null when none matches
     * or the query fails. findFirstWhere delegates here.
     */
    protected AdvertModel queryFirstWhere(Map<String,String> params){
        AdvertModel advertModel = null;

        try {
            Iterator<String> iterator = params.keySet().iterator();
            QueryBuilder<AdvertModel, Integer> queryBuilder = dao.queryBuilder().orderBy("_id", true);
            Where<AdvertModel, Integer> where = queryBuilder.where();

            while (iterator.hasNext()) {
                String key = iterator.next();
                where.eq(key, params.get(key));
            }
            advertModel = queryBuilder.queryForFirst();

        } catch (Exception e) {
            AppLogger.error("Advert dao query by condition error, the message is: " + e.getMessage());
        }

        return advertModel;
    }

    // endregion
}
