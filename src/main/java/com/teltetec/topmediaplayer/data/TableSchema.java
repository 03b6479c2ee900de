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
     * Leaves the static tableName alone: DbManager.open() names the database file after it.
     */
    public static String createTable(String newTableName)
    {
        Logger.log("mDB", "create table " + newTableName + "(" + "data text primary key" + ");");
        return    "create table " + newTableName + "(" + "data text primary key" + ");";
    }

}
