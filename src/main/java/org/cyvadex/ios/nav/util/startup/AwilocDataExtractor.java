/*
 * Unpacks a zip bundled as an Android raw resource into a data directory, and does nothing more
 * when that directory already exists. extractAwilocData first stores the current activity as the
 * shared context, which the path check and the resource lookup both dereference. A path is
 * accepted only if it lies under an external-storage prefix while storage is mounted, or under the
 * app's files directory when that directory is readable and writable. An accepted path is made to
 * end with a separator. The resource is then copied to a temporary zip inside the target,
 * extracted there, and the temporary file is deleted.
 */
package org.cyvadex.ios.nav.util.startup;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.os.android.ActivityHolder;
import org.cyvadex.ios.common.JarUtil;
import org.cyvadex.ios.common.util.io.FileUtil;

public final class AwilocDataExtractor {
    private static final Logger log;
    /**
     * When true, resolveDataDirectory runs every check instead of stopping at the first matching
     * prefix. A files-directory match then overrides the external-storage result, and the first
     * error message is logged even for a usable path.
     */
    public static boolean fallbackEnabled;
    static {
        log = Logger.getLogger(AwilocDataExtractor.class);
        fallbackEnabled = false;
    }

    private AwilocDataExtractor() {
    }



    /**
     * The helpers dereference this without a check; extractAwilocData sets it and calls them only
     * when it is non-null.
     */
    private static Context activityContext;

    private static String resolveDataDirectory(final String dataPath) {
        boolean result = fallbackEnabled;
        if (dataPath != null) {
            boolean usable;
            // With fallbackEnabled false, a match on the external-storage prefix or on the files
            // directory breaks out of this block and skips the error log. A path matching neither
            // falls through, logs, and leaves usable false.
            check: {
                if (dataPath.startsWith(lookupStrings[10]) || dataPath.startsWith(Environment.getExternalStorageDirectory().getPath())) {

                    // requested external storage
                    usable = isExternalStorageMounted();
                    if (!result) {
                        break check;
                    }

                } else {
                    usable = false;
                }
                // With fallback enabled, this check still runs after an external match, and its
                // result replaces the mounted-state result.
                if (dataPath.startsWith(activityContext.getFilesDir().getPath())) {

                    // requested internal files directory
                    usable = activityContext.getFilesDir().canRead() && activityContext.getFilesDir().canWrite();
                    if (!result) {
                        break check;
                    }

                }

                log.error(lookupStrings[8] + dataPath + lookupStrings[7]);
            }
            // A usable "/data/files" comes back as "/data/files/" when File.separator is "/", and
            // a path already ending in the separator is returned unchanged, so callers can append
            // a file name directly.
            if (usable) {

                if (dataPath.endsWith(File.separator)) {

                    return dataPath;

                }

                return dataPath + File.separator;
            }

            // Unusable paths are logged here; a null dataPath skips every check and also yields
            // null.
            log.error(lookupStrings[8] + dataPath + lookupStrings[9]);


        }

        return null;
    }

    private static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        boolean result = state.equals(lookupStrings[12]);

        if (!result) {

            log.error(lookupStrings[11]);

        }

        return result;
    }

    private static InputStream openAwilocRawResource() {
        // getIdentifier resolves the resource by name and type within this package and returns 0
        // when nothing matches, in which case openRawResource throws Resources.NotFoundException.
        InputStream result = activityContext.getResources().openRawResource(activityContext.getResources().getIdentifier(lookupStrings[1], lookupStrings[0], activityContext.getPackageName()));
        return result;
    }

    private static OutputStream openOutputStream(final String filePath) {
        // Returns null after logging when the file cannot be created or opened, and the caller
        // passes that null on to copyStream.
        OutputStream result = null;
        try {

            result = new FileOutputStream(filePath);

        } catch (FileNotFoundException e) {

            log.error(lookupStrings[2]);

        }

        return result;
    }

    public static boolean extractAwilocData(final String dataPath) {
        activityContext = ActivityHolder.getCurrentActivity();
        if (activityContext != null) {

            String awilocDataPath = resolveDataDirectory(dataPath);

            if (awilocDataPath != null) {

                String tempZipFileName = awilocDataPath + lookupStrings[3];

                // An existing directory is taken as already extracted, so the resource is not
                // unpacked again, and its contents are not checked.
                if(new File(awilocDataPath).isDirectory()) {

                    log.trace(lookupStrings[5] + awilocDataPath + lookupStrings[6]);
                    return true;

                }
                if (FileUtil.ensureFile(awilocDataPath)) {

                    InputStream awilocRawResourceStream = openAwilocRawResource();

                    OutputStream awilocTempZipStream = openOutputStream(tempZipFileName);

                    // Each step runs only if the previous one reported success, and any false
                    // result leaves the method returning false. The temporary zip sits inside the
                    // target directory, so it is deleted before success is reported.
                    if (FileUtil.copyStream(awilocRawResourceStream, awilocTempZipStream)) {

                        if (JarUtil.extractZip(tempZipFileName, awilocDataPath)) {

                            if (FileUtil.deleteRecursively(tempZipFileName)) {

                                FileUtil.closeQuietly(awilocRawResourceStream);
                                FileUtil.closeQuietly(awilocTempZipStream);
                                return true;
                            }

                        }

                    }

                }

            }

        } else {

            // Without a current activity there is no context for resources or paths, so nothing is
            // attempted.
            log.error(lookupStrings[4]);

        }

        return false;
    }
    private static final String[] lookupStrings;
    static {

        // strings are stored XOR-encoded
        String[] strings = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        for (int index = 0; index < strings.length; index++) {
            char[] toDecrypt = strings[index].toCharArray();
            for (int i = 0; toDecrypt.length > i; i++) {
                char ch = toDecrypt[i];
                // This uses the same five-position cycle with its own keys: position 8 gives 8 % 5
                // = 3 and is XORed with 38.
                switch (i % 5) {
                    case 0:
                        ch ^= 22;
                        break;
                    case 1:
                        ch ^= 65;
                        break;
                    case 2:
                        ch ^= 41;
                        break;
                    case 3:
                        ch ^= 38;
                        break;
                    default:
                        ch ^= 93;
                }

                toDecrypt[i] = ch;
            }

            strings[index] = new String(toDecrypt).intern();
        }
        lookupStrings = strings;
    }
}
