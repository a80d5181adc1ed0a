package com.torrivio.ngcontentmanager.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the content manager keeps the downloaded media: the app's folder on the external storage
 * (the SD card), set once by the content manager. Downloaded files live under
 * getSDCardProjectFilePath()/sync followed by their href.
 */
public class SDCardUtils {

    private static File projectFilePath;

    public static void init(Context context) {
        File external = context.getExternalFilesDir(null);
        // without a mounted SD card there is no folder: keep the place it would have
        projectFilePath = external != null ? external : new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + context.getPackageName() + "/files");
    }

    public static File getSDCardProjectFilePath() {
        return projectFilePath;
    }

    /**
     * True when the project folder exists (or can be made) and can be written.
     */
    public static boolean isSDCardEnabled() {
        File path = getSDCardProjectFilePath();
        return path != null && (path.isDirectory() || path.mkdirs()) && path.canWrite();
    }

    /**
     * Bytes free for the app on the storage that holds the project folder.
     */
    public static long getAvailableSpace() {
        File path = getSDCardProjectFilePath();
        path.mkdirs();
        return path.getUsableSpace();
    }
}
