package com.draterel.screenaway.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.draterel.screenaway.utilities.FileUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Helper for a prebuilt SQLite file shipped in assets as db/appblock.sqlite. The first constructor
 * call copies that asset to DATABASE_PATH, and later calls find the file and leave it alone.
 */
public class DbHelperBase extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    /**
     * Static, so every instance shares it and the last constructor run sets it. The copy,
     * openDatabase and db_delete all read it.
     */
    protected static String DATABASE_PATH;
    protected static String DATABASE_NAME = "appblock.sqlite";
    protected SQLiteDatabase myDataBase;

    private final Context myContext;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access
     * to the application assets and resources.
     *
     * @param context
     */
    public DbHelperBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        myContext = context;
        try {
            // The path must be set before createDatabase, which checks for and writes this exact
            // file.
            DATABASE_PATH = FileUtility.getDirectoryForDB(myContext) + "/" + DATABASE_NAME;
            this.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

	/*
     * Creates a empty database on the system and rewrites it with your own database.
	 * */

    public void createDatabase() throws IOException {

        boolean dbExist = checkDataBase();

        // Only existence is checked, so a file left by a copy that was cut off is never copied
        // again; one whose copy failed is deleted below.
        if (dbExist) {
            //nothing inside
        } else {
            //By calling this method and empty database will be created into the default system path.
            //of your application so we are going to be able to overwrite that database
            //with our database.
            this.getReadableDatabase();
            // The helper's own handle is closed before the asset bytes are written over the file.
            try {
                this.close();
                copyDataBase();
            } catch (IOException e) {
                // A partly written file would pass the existence check on every later start, so it
                // goes. A failed copy becomes an Error, which the constructor's IOException catch
                // does not stop.
                new File(DATABASE_PATH).delete();
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        boolean dbExist = false;

        try {
            File file = new File(DATABASE_PATH);
            dbExist = file.exists();
        } catch (SQLiteException e) {
        }
        return dbExist;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     */
    private void copyDataBase() throws IOException {

        OutputStream myOutput = new FileOutputStream(DATABASE_PATH);
        InputStream myInput = null;
        try {
            //Open your local db as the input stream
            myInput = myContext.getAssets().open("db/appblock.sqlite");

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop. Each write covers only the
            // bytes read in this round.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
        } finally {
            //Close the streams, also when the copy fails
            if (myInput != null) {
                myInput.close();
            }
            myOutput.flush();
            myOutput.close();
        }
    }

    public void db_delete() {
        File file = new File(DATABASE_PATH);
        if (file.exists()) {
            file.delete();
            System.out.println("delete database file.");
        }
    }

    /**
     * Open the database read-write, so we can query it
     */
    public synchronized void openDatabase() throws SQLException {
        String mPath = DATABASE_PATH;
        // Opens the copied file directly, bypassing the helper, so a constructor must already have
        // set DATABASE_PATH.
        myDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public synchronized void closeDataBase() throws SQLException {
        if (myDataBase != null) myDataBase.close();
        super.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
     
            // On a version bump the file is deleted. A later constructor call then finds it
            // missing and copies the asset again.
            if (newVersion > oldVersion) {
                db_delete();
            }
    }

}
