package com.teltetec.topmediaplayer.data;

import android.provider.BaseColumns;

import com.teltetec.topmediaplayer.util.Logger;

/**
 * TableSchema for Main DB
 */
final class TableSchema implements BaseColumns
{

    public static String tableName = "init";

    /**
     * This also overwrites the static tableName, which the next DbManager.open() passes to the
     * helper.
     */
    public static String createTable(String newTableName)
    {
        TableSchema.tableName = newTableName;
        Logger.log("mDB", "create table " + newTableName + "(" + "data text primary key" + ");");
        return    "create table " + newTableName + "(" + "data text primary key" + ");";
    }

}
