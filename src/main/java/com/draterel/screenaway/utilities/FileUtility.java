package com.draterel.screenaway.utilities;

import android.content.Context;
import android.os.Environment;

import com.draterel.screenaway.db.DBColumnsAndTables;

import java.io.File;
import java.io.IOException;

/**
 * Folders where the database lives.
 */
public class FileUtility {

    /**
     * The app's own database folder, made when missing.
     */
    public static String getDirectoryForDB(Context context) {
        File directory = new File(context.getApplicationInfo().dataDir, DBColumnsAndTables.DATABASE_INTERNAL_PATH);
        directory.mkdirs();
        return directory.getAbsolutePath();
    }

    /**
     * The app's folder on external storage, made when missing.
     */
    public static String getExternalDirectoryForDB(Context context) throws IOException {
        File directory = new File(Environment.getExternalStorageDirectory(), DBColumnsAndTables.INTERNAL_DIRECTORY_NAME);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot make " + directory);
        }
        return directory.getAbsolutePath();
    }
}
