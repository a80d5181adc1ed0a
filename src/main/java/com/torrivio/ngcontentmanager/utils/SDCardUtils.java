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
        projectFilePath = external != null ? external : context.getFilesDir();
    }

    public static File getSDCardProjectFilePath() {
        return projectFilePath;
    }

    public static boolean isSDCardEnabled() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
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
