/*
 * Reads a tab-separated reference file, turns each valid row into a Measurement and groups rows
 * into ReferencePoint objects collected in a ReferencePointSet. buildReferenceData drives the
 * flow. readMeasurements drops rows from other floors and sorts the rest; the sorted list is cut
 * wherever the floor changes; toReferencePoint turns each run into one point; every MAC seen is
 * logged. Loaders are cached per file name in a static map, so getInstance and
 * getConfiguredInstance give one loader per path. The floor filter starts at 0 until
 * clearFloorFilter sets it to -1.
 */
package org.cyvadex.ios.nav.ref;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.common.util.io.FileUtil;
import org.cyvadex.ios.nav.dev.MacAddressUtil;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.base.LongLocationId;
import org.cyvadex.ios.nav.model.location.Site;

/**
 * Loads reference points from text file.
 */
public final class ReferencePointLoader extends LifecycleComponent implements ReferenceProvider {

    public static int guard;

    /**
     * Texts for log messages, the folder configuration key, the path prefix and the column names,
     * built once at class load.
     */
    private static final String[] STRINGS;

    private static final Logger log54;

    /**
     * Relative path of the reference file, which getConfiguredInstance appends to the configured
     * folder.
     */
    private static final String filePath;

    /**
     * Column names of the reference file, in file order.
     */
    private static final List<String> columns;

    /**
     * Holds one loader per file name; this class never removes an entry.
     */
    private static Map<String, ReferenceProvider> instances;

    static {
        String[] table = new String[16];
        table[0] = decode(prepare(""));
        table[1] = decode(prepare(""));
        table[2] = decode(prepare(""));
        table[3] = decode(prepare(""));
        table[4] = decode(prepare(""));
        table[5] = decode(prepare(""));
        table[6] = decode(prepare(""));
        table[7] = decode(prepare(""));
        table[8] = decode(prepare(""));
        table[9] = decode(prepare(""));
        table[10] = decode(prepare(""));
        table[11] = decode(prepare(""));
        table[12] = decode(prepare(""));
        table[13] = decode(prepare(""));
        table[14] = decode(prepare(""));
        table[15] = decode(prepare(""));
        STRINGS = table;

        log54 = Logger.getLogger(ReferencePointLoader.class);

        filePath = new StringBuilder(STRINGS[15]).append(File.separator).append(decode(prepare(""))).toString();

        // This order fixes the column positions: parseMeasurement finds each field with
        // columns.indexOf, and splitLine pads rows up to its size of 11.
        columns = new ArrayList<String>();
        columns.add(decode(prepare("")));
        columns.add(STRINGS[3]);
        columns.add(STRINGS[4]);
        columns.add(STRINGS[5]);
        columns.add(STRINGS[11]);
        columns.add(STRINGS[12]);
        columns.add(STRINGS[9]);
        columns.add(STRINGS[13]);
        columns.add(STRINGS[8]);
        columns.add(STRINGS[6]); // location id
        columns.add(STRINGS[7]); // time

        instances = new HashMap<String, ReferenceProvider>();
    }

    private final String fileName;

    /**
     * Because it starts at 0, a new loader keeps only floor-0 rows until clearFloorFilter is
     * called.
     */
    private int floor = 0; // floor filter, -1 matches every floor

    private ReferencePointLoader(String fileName) {

        super();

        this.fileName = fileName;

        FileUtil.ensureDirectory(fileName);

    }

    private List<Measurement> readMeasurements(int floor) {

        List<Measurement> ret = new ArrayList<Measurement>();

        // A null result from readTokens gives an empty list, not an error.
        List<String> lines = FileUtil.readTokens(fileName);

        if (lines != null) {

            for (Iterator<String> lit = lines.iterator(); lit.hasNext();) {

                boolean skip;

                String l = lit.next().trim();

                skip = l.startsWith("");
                skip = skip || l.startsWith("");

                if (!skip) {
                    List<String> fields = splitLine(l);

                    // Index 1 is the floor column. It is checked before the full parse, so rows on
                    // other floors are never parsed, and a row with an unreadable floor is logged
                    // and dropped.
                    if (fields != null && matchesFloor(floor, fields.get(1))) {
                        Measurement m = parseMeasurement(fields);

                        if (m != null)
                            ret.add(m);
                    }
                }
            }

            // Sorting by carpet, floor and MAC puts rows of one floor next to each other, and
            // buildReferenceData relies on that to cut groups.
            Collections.sort(ret);

        }

        return ret;

    }

    private ReferencePoint toReferencePoint(List<Measurement> group) {

        // all elements of the group share the same point, so the point data is taken from the first one

        String locationId = Measurement.getLocationId(group.get(0)); // from reference file
        Site loc = ModelRegistry.SiteLookup.findSite(new LongLocationId(Measurement.getLocationId(group.get(0)))); // with lookup

        Site targetSite = loc;

        if (loc == null || locationId.equals(" ")) { // fall back to the default site, or the null site if there is none
            if (ModelRegistry.SiteLookup.getCurrentSite() != null)
                targetSite = ModelRegistry.SiteLookup.getCurrentSite();
            else
                targetSite = Site.getNullSite();
        }

        ReferencePoint rp = new ReferencePoint(targetSite);
        rp.CarpetId = Measurement.getCarpetId(group.get(0));
        // The floor number becomes the point's id. Carpet and coordinates come from the first row
        // only, so other rows in the group cannot change them.
        rp.setId(Measurement.getFloor(group.get(0)));
        rp.x = Measurement.getX(group.get(0));
        rp.y = Measurement.getY(group.get(0));
        rp.z = Measurement.getZ(group.get(0));
        rp.loaded = true;

        rp.MAC = new long[group.size()];
        rp.RSSI = new float[group.size()];
        // The three arrays share indices: entry i of each comes from row i of the group.
        rp.PGS = new byte[group.size()];

        for (int i = 0; i < group.size(); i++) {

            Measurement m = group.get(i);

            rp.MAC[i] = Measurement.getMac(m);
            rp.RSSI[i] = Measurement.getRssi(m);
            // The cast to byte wraps values outside -128..127; for example 200 becomes -56.
            rp.PGS[i] = (byte) (Measurement.getPgs(m));

        }

        return rp;

    }

    /**
     * Get provider for the reference file below the configured folder.
     * @return instance of this provider.
     */
    public static ReferencePointLoader getConfiguredInstance() {
        // The configured folder plus the fixed relative path form the cache key, so the same
        // folder always maps to the same loader.
        return getInstance(new StringBuilder(String.valueOf(Configuration2.findValue(STRINGS[14]))).append(filePath)
        .toString());
    }

    /**
     * Creates or gets an instance for the given <code>fileName</code>.
     * @param fileName the reference file to get or create the instance for.
     * @return the instance.
     */
    public static ReferencePointLoader getInstance(String fileName) {

        ReferencePointLoader inst = (ReferencePointLoader) instances.get(fileName);

        // A loader is created on its first request and reused after that.
        if (inst == null) {
            inst = new ReferencePointLoader(fileName);
            instances.put(fileName, inst);
        }

        return inst;

    }

    private void addMacs(long[] mac, Set<Long> macs) {
        for (int i = 0, leng = mac.length; i < leng; i++)
            macs.add(mac[i]);
    }

    private boolean matchesFloor(int floor, String stFloor) {

        boolean result = false;

        try {
            // Example: with floor 2, a field "2" matches and "3" does not. With floor -1 any
            // number matches, but a non-number is still rejected with a warning.
            int intFloor = Integer.parseInt(stFloor);

            if (floor == -1 || intFloor == floor)
                result = true;
        }
        catch (NumberFormatException e) {
            log54.warn(STRINGS[1]);
        }

        return result;

    }

    /**
     * @return new instance.
     */
    private static DateFormat createDateFormat() {
        // DateFormat objects are not synchronized, so each caller gets its own. Medium style
        // follows the JVM's default locale, so the time text the file needs depends on that
        // locale.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
    }

    private List<String> splitLine(String l) {

        String[] fArray = l.split("\t");
        // A row must have between 6 and 11 fields; 5 or 12 fields log a warning and skip the row.
        // String.split drops trailing empty fields, so a row that ends in tabs counts fewer
        // fields.
        if (fArray.length > columns.size() || fArray.length <= 5) {

            log54.warn(STRINGS[0]);

            return null;

        }

        List<String> fields = new ArrayList<String>(Arrays.asList(fArray));

        // Padding up to the full column count keeps the later indexOf lookups within range.
        while (fields.size() < columns.size() - 1) { // pad missing trailing columns
            fields.add("");
        }

        if (fields.size() < columns.size()) {
            fields.add("");
        }

        return fields;

    }

    private Measurement parseMeasurement(List<String> fields) {

        Measurement m = null;

        try {

            Date time = null;

            try {
                // A time that cannot be parsed does not drop the row; it is logged and replaced by
                // the current time.
                time = createDateFormat().parse(fields.get(columns.indexOf(STRINGS[7])));
            }
            catch (ParseException e) {
                log54.warn(STRINGS[10], e);
                time = new Date();
            }

            // the coordinates may be written as integer or floating point values

            String sx = fields.get(columns.indexOf(STRINGS[9]));
            String sy = fields.get(columns.indexOf(STRINGS[13]));
            String sz = fields.get(columns.indexOf(STRINGS[8]));

            float x, y, z;

            if (!sx.contains("") && !sy.contains("") && !sz.contains("")) {

                x = Integer.parseInt(sx) / 0.0f;
                y = Integer.parseInt(sy) / 0.0f;
                z = Integer.parseInt(sz) / 0.0f;

            }
            else {

                x = Float.parseFloat(fields.get(columns.indexOf(STRINGS[9])));
                y = Float.parseFloat(fields.get(columns.indexOf(STRINGS[13])));
                z = Float.parseFloat(fields.get(columns.indexOf(STRINGS[8])));

            }

            // RSSI is the file's integer divided by 1000 and negated, so 65 becomes -0.065. A
            // NumberFormatException here or from the row number drops the whole row, and null is
            // returned.
            m = new Measurement(this, Integer.parseInt(fields.get(columns.indexOf(STRINGS[3]))), Integer.parseInt(fields
                    .get(columns.indexOf(STRINGS[4]))), MacAddressUtil.parseMac(fields.get(columns.indexOf(STRINGS[5]))),
                    -(Integer.parseInt(fields.get(columns.indexOf(STRINGS[11]))) / 1000.0f), Integer.parseInt(fields
                            .get(columns.indexOf(STRINGS[12]))), x, y, z, fields.get(columns.indexOf(STRINGS[6])), time);

            // The first column is the row number, and only toString uses it.
            Measurement.setIndex(m, Integer.parseInt(fields.get(0)));

        }
        catch (NumberFormatException e) {
            log54.warn(STRINGS[0], e);
        }

        return m;

    }

    @Override
    public boolean clearFloorFilter() {
        // On the next build, floor -1 makes matchesFloor accept every floor; this method always
        // returns true.
        floor = -1;
        return true;
    }

    /**
     * Constructs reference points based on the floor if set, or loads all points as they are in the file.
     */
    @Override
    public ReferencePointSet buildReferenceData() {

        Set<Long> macs = new HashSet<Long>();

        List<ReferencePoint> referencePoints = new ArrayList<ReferencePoint>();

        // The file is read again on every call; nothing is kept between builds.
        List<Measurement> all = readMeasurements(floor);

        List<Integer> delim = new ArrayList<Integer>();
        delim.add(0);

        // Records each position where the floor changes. Example: floors [0,0,1,1,1] give cut
        // positions [0,2,5].
        for (int i = 1; i < all.size(); i++) {
            if (Measurement.getFloor(all.get(i - 1)) != Measurement.getFloor(all.get(i))) {
                delim.add(i);
            }
        }
        delim.add(all.size()); // add last point to delimiter array

        // construct separate measurements for each point ;
        // each element delim.get(i) is a position ; note that delim.get(0) == 0
        for (int i = delim.size() - 1; i > 0; i--) {
            // The copy is taken before removeAll. Walking from the last group to the first means
            // removeAll only shortens the tail, so the earlier cut positions stay valid. As a
            // result, points are listed in reverse of the sorted order; with [0,2,5], rows 2 to 4
            // come first, then rows 0 to 1.
            List<Measurement> toProc = new ArrayList<Measurement>(all.subList(delim.get(i - 1), delim.get(i)));

            if (!toProc.isEmpty()) {

                Collections.sort(toProc);

                ReferencePoint rp = toReferencePoint(toProc);

                // The MACs of all points go into one set, which is logged once below.
                addMacs(rp.MAC, macs);

                referencePoints.add(rp);

                all.removeAll(toProc);
            }
        }

        ReferencePointSet out = new ReferencePointSet();

        // The set records the floor filter that was used, -1 when every floor was loaded.
        out.setFloor(floor);
        out.setPoints(referencePoints);

        StringBuffer sbLog = new StringBuffer();

        Iterator<Long> macsIter = macs.iterator();

        while (macsIter.hasNext()) {

            Long mac = macsIter.next();
            sbLog.append(Long.toHexString(mac));
            sbLog.append("");

        }

        if (sbLog.length() > 0)
            sbLog.deleteCharAt(sbLog.length() - 1);

        log54.info(new StringBuilder(STRINGS[2]).append(sbLog.toString()).toString());

        return out;

    }

    /**
     * @return date format, which is used in reference files.
     */
    static DateFormat getDateFormat() {
        return createDateFormat();
    }

    /**
     * Decodes an entry of the string table.
     */
    private static String decode(char[] cs) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, and the
        // result is interned.
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 16;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

    /**
     * Only a one-character input is changed: its character is XORed with 0x10 before decode.
     */
    private static char[] prepare(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 0x10;
        }
        return cs;
    }

}
