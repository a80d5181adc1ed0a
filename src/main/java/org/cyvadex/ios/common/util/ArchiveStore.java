/*
 * Manages archives kept in a data directory under a configured root: listInstalled turns each
 * archive's manifest into a KeyDescriptor, activate extracts one archive into the root and records
 * it as current, and uninstall packs the configured directories back into that archive and clears
 * current. doInitialize sets rootPath and the directory list that packing and deleting act on, so
 * it must run before the other methods, since rootPath stays null until then. The static mode,
 * read by several methods and raised by deleteDirs, is shared by every instance.
 */
package org.cyvadex.ios.common.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.JarUtil;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.data.KeyDescriptor;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.util.io.FileUtil;
import org.cyvadex.ios.common.util.io.FileValidator;

public class ArchiveStore extends LifecycleComponent {

    /**
     * Null until activate succeeds, and set back to null once uninstall packs successfully.
     */
    public final KeyDescriptor getCurrent() {
        return current;
    }

    /**
     * True only when rootPath + dataDirPrefix + pSource + suffix entry names a readable file; a
     * null source gives false without touching the file system.
     */
    public final boolean isInstalled( String pSource) {
        if (pSource == null) {
            return false;
        }
        return FileValidator.isReadableFile(rootPath + dataDirPrefix + pSource + strings[3]);
    }

    /**
     * Refuses a null descriptor and refuses while another descriptor is current, so uninstall must
     * clear current before a different archive can be activated.
     */
    public final boolean activate( KeyDescriptor pDescriptor) {
        if (pDescriptor == null) {
            log10.error( strings[18]);
            return false;
        }
        if (current == null) {
            return install( pDescriptor);
        }
        log10.error( strings[19]);
        return false;
    }

    public final List<KeyDescriptor> listInstalled() {
        // rootPath + entry 4 is the same directory that dataDirPrefix points into, so this lists
        // the archives isInstalled checks.
        String tmpTarget = rootPath + strings[4];
        if (FileValidator.isReadableDirectory( tmpTarget)) {
            List<String> tmpList = FileUtil.listFileNames( tmpTarget, strings[3], 0);
            if (tmpList.size() > 0) {
                List<KeyDescriptor> tmpRet = new ArrayList<KeyDescriptor>( tmpList.size());
                // Sorting gives results in name order; descriptors whose manifest cannot be parsed
                // are left out rather than added as null.
                Collections.sort( tmpList);
                for (String tmpName: tmpList) {
                    KeyDescriptor tmpDescriptor = loadPackage( tmpTarget, tmpName);
                    if (tmpDescriptor != null) {
                        tmpRet.add( tmpDescriptor);
                    }
                }
                return tmpRet;
            }   // end of if ( tmpList.size() > 0)
        }   // end of if ( FileValidator.isReadableDirectory( tmpTarget))
        // An unreadable directory and a directory with no listed names both give an empty list,
        // never null.
        return new ArrayList<KeyDescriptor>( 0);
    }   // end of public List<KeyDescriptor> listInstalled()

    /**
     * Requires something to be current, yet builds the archive from pDescriptor's source, target,
     * key and kind rather than from current.
     */
    public final boolean uninstall( KeyDescriptor pDescriptor) {
        if (current == null) {
            log10.error( strings[2]);
            return false;
        }
        if (pDescriptor == null) {
            log10.error( strings[1]);
            return false;
        }
        String tmpSource = rootPath + dataDirPrefix + pDescriptor.getSource() + strings[3];
        // For source s the archive s+suffix is renamed to s+entry0+suffix, so a failed pack can be
        // undone by renaming it back at the end.
        String tmpTarget = rootPath + dataDirPrefix + pDescriptor.getSource() + strings[0] + strings[3];
        boolean tmpRet = FileUtil.moveFile( tmpSource, tmpTarget);
        if (tmpRet) {
            tmpRet = packArchive( pDescriptor);
        }
        if (tmpRet) {
            // Once the new archive is written the renamed copy is no longer needed.
            FileUtil.deleteRecursively( tmpTarget);
            current = null;
            if (mode == 0) {
                return tmpRet;
            }
        }
        FileUtil.moveFile( tmpTarget, tmpSource);
        return tmpRet;
    }   // end of public boolean uninstall ( KeyDescriptor pDescriptor)

    public final boolean hasCurrent() {
        return current != null;
    }

    @Override
    protected final boolean doInitialize() {
        // Boolean.valueOf yields true only for the text true in any case, so any other configured
        // value, or the default, reads as false.
        final boolean tmpSkipDefaults = Boolean.valueOf( Configuration2.getValue( strings[23], FlagConstants.DEFAULT_FLAG));
        final boolean tmpOptional = Boolean.valueOf( Configuration2.getValue( strings[26], FlagConstants.DEFAULT_FLAG));
        rootPath = Configuration2.findValue( strings[31]);
        if (!tmpSkipDefaults) {
            // Five directories under rootPath, plus a sixth when the optional flag is true;
            // packArchive bundles these and deleteDirs removes them.
            dirs.add( new File( rootPath + strings[28]));
            dirs.add( new File( rootPath + strings[29]));
            dirs.add( new File( rootPath + strings[27]));
            dirs.add( new File( rootPath + strings[30]));
            dirs.add( new File( rootPath + strings[25]));
            if (tmpOptional) {
                dirs.add( new File( rootPath + strings[24]));
            }
        }   // end of if ( !tmpSkipDefaults)
        return super.doInitialize();
    }   // end of protected final boolean doInitialize()

    @Override
    protected final void doShutdown() {
        // doInitialize only appends to dirs, so clearing here keeps a later initialize from
        // listing directories twice.
        dirs.clear();
    }


    private boolean install( KeyDescriptor pDescriptor) {
        String tmpArchiveName = rootPath + dataDirPrefix + pDescriptor.getSource() + strings[3];
        if (log10.isTraceEnabled()) {
            log10.trace( strings[21]);
        }
        // Extracts straight into rootPath, passing a ListenerBroadcaster built on this store; on
        // failure deleteDirs removes what may have been extracted.
        if (JarUtil.extractZip( tmpArchiveName, rootPath, new ListenerBroadcaster( this, strings[20]))) {
            current = pDescriptor;
            if (mode == 0) {
                return true;
            }
        }
        log10.error( strings[22]);
        deleteDirs();
        return false;
    }   // end of private boolean install( KeyDescriptor pDescriptor)

    /**
     * Strips the suffix so the descriptor's source is the bare name that isInstalled and uninstall
     * add the suffix back to, e.g. name+suffix becomes name; the manifest is read as archive entry
     * 15.
     */
    private KeyDescriptor loadPackage( String pParent, String pPackage) {
        String tmpPackage = pPackage;
        if (tmpPackage.endsWith( strings[3])) {
            tmpPackage = tmpPackage.substring( 0, tmpPackage.length() - strings[3].length());
        }
        KeyDescriptor tmpDescriptor = parseManifest( JarUtil.readEntry( pParent + File.separator + pPackage, strings[15]), tmpPackage);
        return tmpDescriptor;
    }   // end of private KeyDescriptor loadPackage( String pParent, String pPackage)

    /**
     * Copies four main attributes into target, scope, key and kind; Attributes.getValue gives null
     * for a missing attribute, so that field stays null. With mode 0, null contents return null at
     * once, and an unreadable manifest also returns null.
     */
    private KeyDescriptor parseManifest( byte[] pContents, String pSource) {
        KeyDescriptor tmpRet = null;
        if (pContents == null) {
            log10.error( strings[16]);
            if (mode == 0) {
                return tmpRet;
            }
        }   // end of if ( pContents == null)
        Manifest tmpManifest = new Manifest();
        try {
            tmpManifest.read( new ByteArrayInputStream( pContents));
            java.util.jar.Attributes tmpAtts = tmpManifest.getMainAttributes();
            tmpRet = new KeyDescriptor();
            tmpRet.setSource( pSource);
            tmpRet.setTarget( tmpAtts.getValue( strings[13]));
            tmpRet.setScope( tmpAtts.getValue( strings[14]));
            tmpRet.setKey( tmpAtts.getValue( strings[12]));
            tmpRet.setKind( tmpAtts.getValue( strings[8]));
        } catch (IOException e) {
            log10.error( strings[16], e);
        }   // end of try-catch
        return tmpRet;
    }   // end of private KeyDescriptor parseManifest( byte[] pContents, String pSource)

    public final boolean deleteDirs() {
        // The non-short-circuit & and &= make every directory deletion run even after one fails;
        // the result is true only if all of them succeed.
        boolean tmpRet = true;
        Iterator<File> tmpIter = dirs.iterator();
        if (mode != 0) {
            tmpRet = tmpRet & FileUtil.deleteRecursively( tmpIter.next());
        }
        while (tmpIter.hasNext()) {
            tmpRet &= FileUtil.deleteRecursively( tmpIter.next());
        }
        String tmpPath = rootPath + strings[17];
        // The extra path under rootPath is removed too, but its result does not affect the return
        // value.
        FileUtil.deleteRecursively( tmpPath);
        if (LifecycleComponent.toggled) {
            // When LifecycleComponent.toggled is set, each call raises the shared mode by one.
            mode = mode + 1;
        }
        return tmpRet;
    }   // end of public final boolean deleteDirs()

    private boolean packArchive( KeyDescriptor pDescriptor) {
        // deleteDirs() may change mode, so the value at entry is used throughout
        int tmpMode = mode;
        String tmpDest = rootPath + dataDirPrefix + pDescriptor.getSource() + strings[3];
        Manifest tmpManifest = new Manifest();
        java.util.jar.Attributes tmpAtts = tmpManifest.getMainAttributes();
        tmpAtts.put( Attributes.Name.MANIFEST_VERSION, strings[11]);
        tmpAtts.putValue( strings[13], pDescriptor.getTarget());
        // Scope is written as fixed entry 5, not the descriptor's scope, so a repacked archive
        // reads back through parseManifest with that scope.
        tmpAtts.putValue( strings[14], strings[5]);
        tmpAtts.putValue( strings[12], pDescriptor.getKey());
        tmpAtts.putValue( strings[8], pDescriptor.getKind());
        List<File> tmpDirs = new ArrayList<File>();
        Iterator<File> tmpIter = dirs.iterator();
        if (tmpMode != 0 || tmpIter.hasNext()) {
            do {
                File tmpDir = tmpIter.next();
                // With mode 0 each readable directory is added once and unreadable ones are
                // skipped, so missing directories do not stop the pack.
                boolean tmpReadable = FileValidator.isReadableDirectory( tmpDir);
                while (tmpReadable) {
                    tmpReadable = tmpDirs.add( tmpDir);
                    if (tmpMode == 0) {
                        break;
                    }
                }
            } while (tmpIter.hasNext());
        }
        // Once createJar succeeds, the result is true whenever tracing is off or mode is 0,
        // whatever deleteDirs returns; the trace message only tells the two deleteDirs outcomes
        // apart.
        if (JarUtil.createJar( tmpDirs, tmpDest, tmpManifest, new ListenerBroadcaster( this, strings[7]))) {
            if (deleteDirs()) {
                if (!log10.isTraceEnabled()) {
                    return true;
                }
                log10.trace( strings[6]);
                if (tmpMode == 0) {
                    return true;
                }
            }
            if (!log10.isTraceEnabled()) {
                return true;
            }
            log10.trace( strings[9]);
            if (tmpMode == 0) {
                return true;
            }
        }   // end of if ( JarUtil.packJar( ...))
        log10.error( strings[10]);
        return false;
    }   // end of private boolean packArchive( KeyDescriptor pDescriptor)

    /**
     * Returns the live list held by the store, not a copy.
     */
    static List getListeners( ArchiveStore pStore) {
        return pStore.listeners;
    }



    private org.cyvadex.ios.common.data.KeyDescriptor        current;
    private String rootPath;

    private final List<Listener>                         listeners = new ArrayList<Listener>();
    private final List<File>                             dirs      = new LinkedList<File>();

    /**
     * Public and static, so shared by all instances and writable from outside; install, uninstall,
     * parseManifest, deleteDirs and packArchive take other branches when it is nonzero.
     */
    public static int                       mode;

    public static int                       flag;
    private static final Logger              log10  = Logger.getLogger( ArchiveStore.class);

    /**
     * Entry 4 plus the platform separator, placed after rootPath in every archive path.
     */
    private static final String dataDirPrefix;

    private static final String[] strings;

    // decodes the obfuscated string table
    static {
        // Each entry is built by XOR-ing every char of a source string with a key chosen by
        // position modulo 5 from five fixed values; dataDirPrefix is set afterwards because it
        // reads entry 4.
        String as[] = new String[32];
        String str = "";
        char c;
        char ac[];
        int k;
        for (int i = 0; i < as.length; i++) {
            ac = str.toCharArray();
            for (int l = 0; l < ac.length; l++) {
                c = ac[l];
                switch (l % 5) {
                    default: k = 9; break;
                    case 0: k = 66; break;
                    case 1: k = 61; break;
                    case 2: k = 83; break;
                    case 3: k = 32; break;
                }
                ac[l] = (char)(c ^ k);
            }
            as[i] = new String(ac).intern();
        }

        strings = as;
        dataDirPrefix = strings[4] + File.separator;
    }
}
