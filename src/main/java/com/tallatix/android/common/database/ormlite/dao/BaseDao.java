/*
 * Abstract base that gives each subclass the shared OrmDbHelper and an Integer-keyed ORMLite Dao
 * for its model class, plus a deleteAll that empties that table.
 */
package com.tallatix.android.common.database.ormlite.dao;

import com.j256.ormlite.dao.Dao;
import com.tallatix.android.common.database.ormlite.OrmDbHelper;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public abstract class BaseDao<T> {
    protected OrmDbHelper dbHelper;
    protected Dao<T, Integer> dao;

    public BaseDao(Class<T> tClass) {
        try {
            dbHelper = OrmDbHelper.getInstance();
            dao = dbHelper.getDao(tClass);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    protected abstract List<T> queryAll();

    public void deleteAll() {
        try {
            // With no where clause, the delete builder removes every row.
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    protected abstract void save(T t);

    protected abstract T findFirstWhere(Map<String,String> params);
}
