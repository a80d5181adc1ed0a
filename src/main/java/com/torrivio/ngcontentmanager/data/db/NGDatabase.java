/*
 * Locates the app's on-disk database file by name plus extension, and either reports whether it
 * exists or wipes the folder that holds it.
 */
package com.torrivio.ngcontentmanager.data.db;

import android.content.Context;

import java.io.File;

public class NGDatabase {
    public static final String NAME = "NGDatabase";
    public static final String DATABASE_EXTENSION = ".db";
    public static final int VERSION = 1;

    public static boolean exists(Context context) {
        File file = context.getDatabasePath(NAME + DATABASE_EXTENSION);
        return file.exists();
    }

    public static void delete(Context context) {
        final File databasePath = context.getDatabasePath(NAME + DATABASE_EXTENSION);
        if (databasePath.exists()) {
            // When the database file exists, every file in its parent directory is removed, not
            // only the .db file.
            File dbDir = new File(databasePath.getParent());
            for (File f : dbDir.listFiles()) {
                f.delete();
            }
        }
    }
}
