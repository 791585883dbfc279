package com.tallatix.android.common.database.ormlite.table;

import com.j256.ormlite.field.DatabaseField;

/**
 * 表格基础类，field都是protected
 */
public abstract class BaseModel {
    /* ormLiteColumn start */

    //基础字段

    @DatabaseField(columnName = "_id", generatedId = true)
    protected long _id;

    /**
     * Defaults to 0 for rows whose flag was never set.
     */
    @DatabaseField(columnName = "flag")
    protected int flag;

    /**
     * 标识槽位
     *
     * @return 标识槽位
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

}
