package com.belvaria.screenaway.db;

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
 * Creates a empty database on the system and rewrites it with your own database.
 */
public class DbHelperBase extends SQLiteOpenHelper {

    // Database Version
    public static final int DATABASE_VERSION = 1;
    /**
     * Static and reassigned in every constructor, so all instances share the most recently
     * computed path.
     */
    protected static String DATABASE_PATH;
    protected static String DATABASE_NAME = "appblock.sqlite";

    protected SQLiteDatabase myDataBase;

    private final Context myContext;

    /**
     * Constructor Takes and keeps a reference of the passed context in order to access to the
     * application assets and resources.
     *
     * @param context app context
     */
    public DbHelperBase(Context context) {

        // The helper's own name points to the default app database directory. Queries instead use
        // DATABASE_PATH on external storage.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        myContext = context;
        try {
            DATABASE_PATH = FileUtility.getExternalDirectoryForDB(myContext) + "/" + DATABASE_NAME;
            createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the bundled asset only when no file exists at DATABASE_PATH. An existing file is
     * never overwritten, so schema changes in the asset do not reach installed copies.
     */
    public void createDatabase() throws IOException {

        boolean dbExist = checkDataBase();

        if (!dbExist) {

            // Opens and then closes the helper's default database before the copy starts.
            this.getReadableDatabase();
            try {
                this.close();
                copyDataBase();
            } catch (IOException e) {
                // A partly written file would pass the existence check on every later start, so it
                // goes. Raised as an Error, which the constructor's IOException catch does not
                // handle, so construction fails.
                new File(DATABASE_PATH).delete();
                throw new Error("Error copying database");
            }
        }
    }


    /**
     * Check if the database already exist to avoid re-copying the file each time you open the
     * application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        boolean checkDB = false;

        try {
            File file = new File(DATABASE_PATH);
            checkDB = file.exists();
        } catch (SQLiteException e) {

        }
        return checkDB;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled. This is done by transferring
     * bytestream.
     */
    private void copyDataBase() throws IOException {

        // Creates or truncates the target file; its directory must already exist.
        OutputStream myOutput = new FileOutputStream(DATABASE_PATH);
        InputStream myInput = null;
        try {
            myInput = myContext.getAssets().open(DBColumnsAndTables.DATABASE_ASSET_PATH);

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
        } finally {
            // Close the streams, also when the copy fails
            if (myInput != null) {
                myInput.close();
            }
            myOutput.flush();
            myOutput.close();
        }
    }

    /**
     * delete database
     */
    public void db_delete() {
        // After deletion, the next construction copies the asset again.
        File file = new File(DATABASE_PATH);
        if (file.exists()) {
            file.delete();
            System.out.println("delete database file.");
        }
    }

    /**
     * open database
     */
    public synchronized void openDatabase() throws SQLException {
        // OPEN_READWRITE without CREATE_IF_NECESSARY fails if the file is missing, so the copy has
        // to come first.
        myDataBase = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public synchronized void closeDataBase() throws SQLException {
        if (myDataBase != null) {
            myDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Runs only when DATABASE_VERSION is raised. It deletes the external copy so that the next
        // start copies the new asset.
        if (newVersion > oldVersion) {
            db_delete();
        }
    }
}
