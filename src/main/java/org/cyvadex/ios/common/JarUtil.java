package org.cyvadex.ios.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.util.Listener;
import org.cyvadex.ios.common.util.io.FileUtil;
import org.cyvadex.ios.common.util.io.FileValidator;

/**
 * Utility class for creating and extracting <i>jar</i> and <i>zip</i> archives
 */
public final class JarUtil {

    private static final String[] messages = {decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

    private static final Logger log = Logger.getLogger(JarUtil.class);

    private JarUtil() {
    }

    /**
     * Reverses the XOR obfuscation applied to the message strings.
     *
     * @param s
     * obfuscated string
     *
     * @return decoded, interned string
     */
    private static String decode(final String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    /**
     * Reads content of specified entry in zip/jar archive as binary data.
     *
     * @param jarFile
     * filesystem path of existing zip archive
     *
     * @param entry
     * entry name
     *
     * @return byte buffer that contains bytes of entry in case of successful
     * read, <b>null</b> otherwise
     */
    public static byte[] readEntry(final String jarFile, final String entry) {
        boolean isCond = verboseFlag;
        if (entry == null || entry.length() == 0) {
            log.error(messages[5]);
            if (!isCond) {
                return null;
            }
            LifecycleComponent.toggled ^= true;
        }
        return FileValidator.isReadableFile(jarFile) ? readEntryBytes(jarFile, entry) : null;
    }

    /**
     * Extracts given zip/jar archive to specified directory and notifies the
     * listener of extraction progress.
     *
     * @param fileName
     * path of archive to extract
     *
     * @param dstPath
     * path to extract to
     *
     * @param l
     * listener to notify of extraction progress, may be <b>null</b>
     *
     * @return true if extraction is successful, false otherwise
     */
    public static boolean extractZip(final String fileName, final String dstPath, final Listener l) {
        boolean extracted = true;
        boolean isCond = verboseFlag;
        if (checkPaths(fileName, dstPath)) {
            String prefix = FileUtil.withTrailingSeparator(dstPath);
            ZipFile zip = null;
            try {
                zip = new ZipFile(fileName);
                if (l != null) {
                    l.onProgress(zip.size());
                }
                Enumeration<? extends ZipEntry> entries = zip.entries();
                if (isCond | entries.hasMoreElements()) {
                    int j = 0;
                    ZipEntry entry = entries.nextElement();
                    while (true) {
                        if (l != null) {
                            if (entry.isDirectory()) {
                                l.onEntry(j++, entry.getName());
                                if (isCond) {
                                    l.onEntry(j++, null);
                                }
                            } else {
                                l.onEntry(j++, null);
                            }
                        }
                        if (!extractEntry(zip, entry, prefix)) {
                            extracted = false;
                            if (isCond) {
                                continue;
                            }
                            break;
                        }
                        if (!entries.hasMoreElements()) {
                            break;
                        }
                        entry = entries.nextElement();
                    }
                }
            } catch (IOException ioe) {
                log.error(messages[6], ioe);
                extracted = false;
            } finally {
                closeZip(zip);
                if (l != null) {
                    l.onResult(extracted);
                }
            }
            if (l != null && isCond) {
                return false;
            }
            return extracted;
        }
        return false;
    }

    /**
     * Extracts given zip/jar archive to specified directory.
     *
     * @param fileName
     * path of archive to extract
     *
     * @param dstPath
     * path to extract to
     *
     * @return true if extraction is successful, false otherwise
     *
     * @see org.cyvadex.ios.common.JarUtil#extractZip(String, String, Listener)
     * @see org.cyvadex.ios.common.JarUtil#extractEntry(ZipFile, ZipEntry, String)
     * @see org.cyvadex.ios.common.util.io.FileValidator#isReadableFile(String)
     * @see org.cyvadex.ios.common.util.io.FileValidator#isReadableDirectory(String)
     * @see org.cyvadex.ios.common.util.io.FileUtil#withTrailingSeparator(String)
     */
    public static boolean extractZip(final String fileName, final String dstPath) {
        return extractZip(fileName, dstPath, null);
    }

    /**
     * Creates jar archive containing only one directory.
     *
     * @param dir
     * the directory to zip
     *
     * @param target
     * full name of resulting archive
     *
     * @return true if packing was performed successfully, false otherwise
     *
     * @see org.cyvadex.ios.common.JarUtil#createJar(File, String, Listener)
     * @see org.cyvadex.ios.common.util.io.FileValidator#isReadableDirectory(File)
     */
    public static boolean createJar(final File dir, final String target) {
        return createJar(dir, target, null);
    }

    /**
     * Creates jar archive containing only one directory using specified manifest.
     *
     * @param dir
     * directory to zip
     *
     * @param target
     * full name of resulting archive
     *
     * @param manifest
     * manifest to use with archive
     *
     * @param l
     * listener to notify of packing progress
     *
     * @return true if packing was performed successfully, false otherwise
     *
     * @see org.cyvadex.ios.common.JarUtil#createJar(java.util.List, String, Manifest, Listener)
     */
    public static boolean createJar(final File dir,
            final String target, final Manifest manifest, final Listener l) {
        boolean isCond;
        boolean created = false;
        isCond = verboseFlag;
        if (FileValidator.isReadableDirectory(dir)) {
            List<File> elems = new ArrayList<File>();
            elems.add(dir);
            created = createJar(elems, target, manifest, l);
            if (isCond) {
                log.error(messages[4]);
            }
        } else {
            log.error(messages[4]);
        }
        if (LifecycleComponent.toggled) {
            verboseFlag = !isCond;
        }
        return created;
    }

    /**
     * Creates jar archive containing only one directory.
     *
     * @param dir
     * the directory to zip
     *
     * @param target
     * full name of resulting archive
     *
     * @param l
     * listener to notify of packing progress
     *
     * @return true if packing was performed successfully, false otherwise
     *
     * @see org.cyvadex.ios.common.JarUtil#createJar(File, String, java.util.jar.Manifest, Listener)
     */
    public static boolean createJar(final File dir, final String target,
            final Listener l) {
        return createJar(dir, target, new Manifest(), l);
    }

    /**
     * Creates jar archive from given elements using specified manifest.
     *
     * @param elements
     * list of elements (files or directories) to zip
     *
     * @param target
     * full name of resulting archive
     *
     * @param manifest
     * manifest to use with archive
     *
     * @param l
     * listener to notify of packing progress
     *
     * @return true if packing was performed successfully, false otherwise
     *
     * @see org.cyvadex.ios.common.JarUtil#commonParentUri(java.util.List)
     * @see org.cyvadex.ios.common.JarUtil#writeArchive(java.net.URI,
     * java.util.List, java.util.zip.ZipOutputStream, Listener)
     */
    public static boolean createJar(final List<File> elements,
            final String target, final Manifest manifest, final Listener l) {
        boolean isCond;
        boolean created = false;
        JarOutputStream out;
        URI root;
        isCond = verboseFlag;
        if (elements == null) {
            log.error(messages[9]);
            if (!(isCond = verboseFlag)) {
                return false;
            }
        }
        if (target == null || target.length() == 0) {
            log.error(messages[7]);
            if (!isCond) {
                return false;
            }
        }
        if (manifest == null) {
            log.error(messages[10]);
            if (!isCond) {
                return false;
            }
        }
        if (!elements.isEmpty()) {
            if ((root = commonParentUri(elements)) == null) {
                return false;
            }
            try {
                out = new JarOutputStream(new FileOutputStream(target), manifest);
                writeArchive(root, elements, out, l);
                return true;
            } catch (IOException e) {
                log.error(messages[8], e);
                if (!isCond) {
                    return false;
                }
            }
        }
        try {
            out = new JarOutputStream(new FileOutputStream(target), manifest);
            writeArchive(null, elements, out, l);
            created = true;
        } catch (IOException e) {
            log.error(messages[8], e);
            created = false;
        }
        return created;
    }

    /**
     * Extracts a single archive entry below the given destination prefix.
     *
     * @param zip
     * archive containing the entry
     *
     * @param entry
     * entry to extract
     *
     * @param dstPath
     * destination prefix ending with a separator
     *
     * @return <b>true</b> if the entry was extracted, <b>false</b> if its
     * directory could not be created
     *
     * @throws IOException
     * in case of I/O problems with archive or output file
     */
    private static boolean extractEntry(ZipFile zip, ZipEntry entry, String dstPath)
            throws IOException {
        String dstFileName = dstPath + entry.getName();
        if (!isWithin(new File(dstPath), new File(dstFileName))) {
            log.error(messages[12] + dstFileName + "");
            return false;
        }
        if (entry.isDirectory()) {
            if (FileUtil.ensureDirectory(new File(dstFileName))) {
                return true;
            }
            log.error(messages[12] + dstFileName + "");
            return false;
        } else if (FileUtil.ensureDirectory(new File(dstFileName).getParentFile())) {
            FileOutputStream dstStream = new FileOutputStream(dstFileName);
            if (!FileUtil.copyStream(zip.getInputStream(entry), dstStream)) {
                log.warn(dstFileName + messages[11]);
            }
            new File(dstFileName).setLastModified(entry.getTime());
            FileUtil.closeQuietly(dstStream);
        } else {
            log.error(messages[12] + dstFileName + "");
            return false;
        }
        return true;
    }

    /**
     * Tells whether the given file lies in the given base directory or below it.
     *
     * @param base
     * base directory
     *
     * @param file
     * file to check
     *
     * @return <b>true</b> if the canonical path of file is base or below it
     *
     * @throws IOException
     * if a canonical path cannot be determined
     */
    private static boolean isWithin(final File base, final File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (filePath.equals(basePath)) {
            return true;
        }
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return filePath.startsWith(basePath);
    }

    /**
     * Analyzes paths to zip archive and destination directory and determines
     * their validity as parameters for some extraction operation.
     *
     * @param sPath
     * zip archive absolute path
     *
     * @param dPath
     * extraction destination directory absolute path
     *
     * @return <b>true</b> if given source is readable file and given destination
     * path is readable directory, <b>false</b> otherwise
     */
    private static boolean checkPaths(final String sPath, final String dPath) {
        boolean correct = true;
        if (!FileValidator.isReadableFile(sPath)) {
            log.error(messages[18]);
            correct = false;
        }
        if (!FileValidator.isReadableDirectory(dPath)) {
            log.error(messages[19]);
            correct = false;
        }
        return correct;
    }

    /**
     * Reads the bytes of the named entry from the given archive.
     *
     * @param jarUrl
     * path of the archive
     *
     * @param enUrl
     * name of the entry
     *
     * @return entry bytes, or <b>null</b> if the entry is missing or could not
     * be read
     */
    private static byte[] readEntryBytes(final String jarUrl, final String enUrl) {
        boolean isCond;
        InputStream in;
        byte[] bytes = null;
        ByteArrayOutputStream os;
        ZipFile jar = null;
        isCond = verboseFlag;
        try {
            jar = new ZipFile(jarUrl);
            ZipEntry entry;
            if ((entry = jar.getEntry(enUrl)) == null) {
                log.error(messages[16] + enUrl + messages[14] + jarUrl + "");
                if (!isCond) {
                    return null;
                }
            }
            in = jar.getInputStream(entry);
            os = new ByteArrayOutputStream();
            if (FileUtil.copyStream(in, os)) {
                bytes = os.toByteArray();
                if (log.isTraceEnabled()) {
                    log.trace(bytes.length + messages[15]);
                    if (isCond) {
                        log.error(messages[17]);
                    }
                }
            } else {
                log.error(messages[17]);
            }
        } catch (IOException ioe) {
            log.error(messages[13], ioe);
            bytes = null;
        } finally {
            closeZip(jar);
        }
        return bytes;
    }

    /**
     * Safely closes given <code>ZipFile</code> instance.
     *
     * @param zip
     * <code>ZipFile</code> object to close
     */
    private static void closeZip(ZipFile zip) {
        if (zip != null) {
            try {
                zip.close();
            } catch (IOException ioe2) {
                log.error(messages[2]);
            }
        }
    }

    /*
     * Returns <code>URI</code> of the parent directory shared by all given
     * files. All elements must be readable files or directories located
     * directly in the same directory; otherwise <code>null</code> is returned.
     *
     * @param elements list of <code>File</code> objects to find common parent of
     *
     * @return <code>java.net.URI</code> representing common parent directory of
     * all given elements if any exists, <code>null</code> otherwise
     *
     */
    private static URI commonParentUri(final List<File> elements) {
        URI parent = null;
        URI uri;
        boolean isCond;
        isCond = verboseFlag;
        for (File f : elements) {
            if (!FileValidator.isReadableFile(f) && !FileValidator.isReadableDirectory(
                    f)) {
                log.error(messages[1]);
                return null;
            }
            uri = f.getParentFile().toURI();
            if (parent == null) {
                parent = uri;
                if (!isCond) {
                    continue;
                }
            }
            if (!uri.equals(parent)) {
                log.error(messages[0]);
                return null;
            }
        }
        return parent;
    }

    /**
     * Writes to archive basing on given parameters. let us consider this
     * example: <i>elements</i> contain the following file : <i>C:\root\1\file1,
     * C:\root\1\subdir\file2, C:\root\1\subdir\subsubdir\file3</i> and
     * <i>root</i> points to <i>C:\root\1</i> directory. Then the corresponding
     * elements in archive will have the following names: <i>file1, subdir/file2,
     * subdir/subsubdir/file3</i>
     *
     * @param root
     * directory that contains all elements
     *
     * @param elements
     * array all all elements to pack into archive
     *
     * @param out
     * archive output stream
     *
     * @param l
     * listener to notify of packing progress
     *
     * @throws IOException
     * in case of I/O problems with archive or input files
     */
    private static void writeArchive(final URI root, final List<File> elements,
            final ZipOutputStream out, final Listener l) throws IOException {
        int i, c;
        boolean isCond;
        ZipEntry entry;
        Deque<File> elsToProcess;
        FileInputStream in;
        String relPath;
        isCond = verboseFlag;
        elsToProcess = new ArrayDeque<File>(elements);
        i = 0;
        // calculating amount of files in archive
        if (l != null) {
            c = 0;
            Iterator<File> it = elsToProcess.iterator();
            while (isCond | it.hasNext()) {
                File elem = it.next();
                if (elem.isFile()) {
                    c++;
                    if (!isCond) {
                        continue;
                    }
                }
                c += FileUtil.listFileNames(elem, null, -1).size();
            }
            l.onProgress(c);
        }

        // consequently getting all files to archive
        while (isCond | !elsToProcess.isEmpty()) {
            File elem = elsToProcess.removeLast();
            relPath = root.relativize(elem.toURI()).getPath();
            if (elem.isDirectory()) {
                elsToProcess.addAll(Arrays.asList(elem.listFiles()));
                if (!relPath.endsWith("")) {
                    relPath += "";
                }
                entry = new ZipEntry(relPath);
                entry.setTime(elem.lastModified());
                out.putNextEntry(entry);
                if (!isCond) {
                    continue;
                }
            }
            // zip file information
            if (l != null) {
                l.onEntry(i++, relPath);
            }
            entry = new ZipEntry(relPath);
            entry.setTime(elem.lastModified());
            out.putNextEntry(entry);
            in = new FileInputStream(elem);
            if (!FileUtil.copyStream(in, out)) {
                log.warn(relPath + messages[3]);
            }
            out.closeEntry();
            FileUtil.closeQuietly(in);
        }
        out.flush();
        FileUtil.closeQuietly(out);
        if (l != null) {
            l.onResult(true);
        }
    }
    public static boolean verboseFlag;
}
