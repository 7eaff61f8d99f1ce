/*
 * Names the columns of an area table that holds gps text, with no queries.
 */
package com.ralbemex.database;

/**
 * 区域地理坐标数据操作类
 *
 */

public class AreaGpsDao extends LocalDatabase {

    protected AreaGpsDao() {
        super(null, null, null);
    }

    public enum AreaGpsColumn{
        _id, areaid, name, gps, temp
    }
}
