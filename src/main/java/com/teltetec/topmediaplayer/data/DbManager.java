/*
 * Keeps one writable SQLite handle in a static field that every instance shares, set by open().
 * open() must have run on some instance before any other method is called, or those calls throw
 * NullPointerException. Each table has a single text primary-key column, data, whose values are
 * URL-encoded on insert and encoded the same way again on delete.
 */
package com.teltetec.topmediaplayer.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teltetec.topmediaplayer.model.MediaItem;
import com.teltetec.topmediaplayer.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * DB Manager
 * util related DB
 */
public class DbManager
{
    private Context context;
    /**
     * Because this is static, a later open() on any instance replaces the handle that all
     * instances use.
     */
    public static SQLiteDatabase database;
    private Database helper;

    public DbManager(Context context) {
        this.context = context;
    }

    /**
     * data is the primary key, so inserting a value that is already stored fails and insert
     * returns -1; otherwise it returns the new row id.
     */
    public long insertEncoded(String table, String data)
    {
        long rowId;
        String encodedData = URLEncoder.encode(data);
        ContentValues args = new ContentValues();

        args.put("data", encodedData);

        rowId = database.insert(table, null, args);

        return rowId;
    }

    public DbManager open()
    {
        // The name argument comes from TableSchema.tableName, so every open uses the same file.
        helper = new Database(this, context, TableSchema.tableName, null, 1);
        database = helper.getWritableDatabase();
        return this;
    }

    /**
     * The argument is a table name, not SQL; it is wrapped in a create statement, which fails if
     * that table already exists.
     */
    public void execSql(String query) {
        database.execSQL(TableSchema.createTable(query));
    }
    
    /**
     * Names read from sqlite_master are copied into the file name, title and path fields of a
     * MediaItem. A database with no tables gives an empty list.
     */
    public ArrayList getTables()
    {
  	  final ArrayList<MediaItem> list = new ArrayList<MediaItem>();
        Cursor cur = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);               
        if (cur.moveToFirst()) {
            while (cur.moveToNext()) {
          	  Logger.log("mDB", "table name : " + cur.getString(0));
          	  MediaItem item = new MediaItem();
          	  item.setFileName(cur.getString(0));
          	  item.setTitle(cur.getString(0));
          	  item.setPath(cur.getString(0));
          	  list.add(item);
            }
          cur.close();
          return list;
        }
        cur.close();
        return list;
     }
    
    
    public void dropTable(String tbName)
    {
    	database.execSQL("drop table if exists " + tbName);
    }
    
    public boolean deleteData(String tbName, String data)
    {
        // Encoding the same way as insertEncoded lets deleting "my song.mp3" match the stored
        // "my+song.mp3".
        String wrapData = "'" + URLEncoder.encode(data) + "'";
        Logger.log("delete", "table_name : " + tbName + " / data : " + wrapData);
        // Since data is the primary key, at most one row can match, so true means that row was
        // removed.
        return database.delete(tbName, "data=" + wrapData, null) > 0;
    }

    public Cursor queryTable(String tbName)
    {
        // Returns all rows and columns with no ordering; the caller must close the cursor.
        return database.query(tbName, null, null, null, null, null, null);
    }
}
