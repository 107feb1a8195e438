/*
 * Thin wrapper over the SQLiteDatabase that DbHelperBase prepares: the base constructor makes sure
 * the file exists, this constructor opens it read-write, and the methods pass SQL or ContentValues
 * straight through.
 */
package com.belvaria.screenaway.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.sql.SQLException;

/**
 * Main class for Database operations
 */
public class DbHelper extends DbHelperBase {

    public DbHelper(Context context) {
        super(context);
        try {
            openDatabase();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Callers own the returned cursor and must close it.
     */
    public Cursor execQuery(String query, String[] selectionArgs) {
        return myDataBase.rawQuery(query, selectionArgs);
    }

    public long addRecord(ContentValues values, String tableName) {
        return myDataBase.insert(tableName, null, values);
    }

    public void deleteRows(String tableName) {
        myDataBase.execSQL("DELETE FROM  " + tableName);
    }

    /**
     * whereClause is a column name compared with id, e.g. id and 5 give id = 5; null updates every
     * row. Returns the number of rows changed.
     */
    public long updateRecord(ContentValues values, String tableName, String
            whereClause, int id) {
        if (whereClause == null) {
            return myDataBase.update(tableName, values, null, null);
        } else {
            return myDataBase.update(tableName, values, whereClause + " = " + id, null);
        }
    }

    /**
     * values goes in unchanged as a ready-made comma list, e.g. 1,2,3 gives IN (1,2,3).
     */
    public void deleteRows(String table, String columnName, String values) {
        myDataBase.execSQL(String.format("DELETE FROM %s WHERE %s IN (%s);",
                table, columnName, values));
    }

    public void deleteRow(String table, String fieldName, String fieldValue) {
        myDataBase.execSQL(String.format("DELETE FROM %s WHERE %s = '%s'",
                table, fieldName, SqlQueries.escape(fieldValue)));
    }

    /**
     * Both values are bound as arguments, so they need no escaping, unlike the single-field form
     * above.
     */
    public void deleteRow(String table, String fieldName, String fieldValue, String secondFieldName, String secondFieldValue) {
        myDataBase.execSQL(String.format("DELETE FROM %s WHERE %s = ? AND %s = ?", table, fieldName, secondFieldName),
                new Object[]{fieldValue, secondFieldValue});
    }

    public void updateRecordWithCustomQuery(String query){
        myDataBase.execSQL(query);
    }
}
