/*
 * Opens the app database when constructed and gives thin wrappers over the myDataBase handle
 * inherited from DbHelperBase: raw queries, inserts, updates, deletes and custom statements.
 * AppBlockDB calls these and closes each returned cursor.
 */
package com.draterel.screenaway.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.sql.SQLException;

public class DbHelper extends DbHelperBase
{
    /**
     * If openDatabase throws SQLException, it is printed and the helper is still returned, so
     * later calls depend on whatever state the base class left.
     */
    public DbHelper(Context context) {
        super(context);

        try {
            openDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor execQuery(String mQuery, String[] selectionArgs)
    {
        return myDataBase.rawQuery(mQuery, selectionArgs);
    }

    /**
     * Add new record to `table`
     *
     * @return long The row ID of the newly inserted row, or -1 if an error occurred
     */
    public long addRecord(ContentValues values, String table) {
        return  myDataBase.insert(table, null, values);
    }

    /**
     * Removes every row of the table.
     */
    public void deleteRows(String tableName)
    {
        myDataBase.execSQL("DELETE FROM  " + tableName);
    }

    /**
     * A null column updates every row; otherwise rows where the column equals id, e.g. "id = 7".
     */
    public long updateRecord(ContentValues values, String table,String columnName,int id) {
        return columnName==null? myDataBase.update(table, values,null,null):myDataBase.update(table, values, columnName+" = "+id, null);
    }

    /**
     * The values text is placed inside IN (...) as given, so it must already be a comma-separated
     * list with any quoting done.
     */
    public void deleteRows(String tableName, String columnName, String values)
    {
        myDataBase.execSQL(String.format("DELETE FROM %s WHERE %s IN (%s);", tableName, columnName, values));
    }

    public void deleteRow(String tableName, String columnName, String value)
    {
        // the value is bound as an argument so quotes in it cannot alter the statement
        myDataBase.execSQL(String.format("DELETE FROM %s WHERE %s = ?", tableName, columnName), new Object[]{value});
    }

    public void deleteRow(String tableName, String columnName, String value, String secondColumnName, String secondValue)
    {
        myDataBase.execSQL(String.format("DELETE FROM %s WHERE %s = ? AND %s = ?", tableName, columnName, secondColumnName), new Object[]{value, secondValue});
    }

    /**
     * Runs a complete statement, returning no row count.
     */
    public void updateRecordWithCustomQuery(String query){
        myDataBase.execSQL(query);
    }
}
