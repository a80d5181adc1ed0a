/*
 * Aggregates Wi-Fi reference points into one MacReading per MAC address and turns the readings
 * that pass a filter into AccessPoint objects stored in the site's content. The macReadings map is
 * filled by addReadings before processReadings uses it. processReadings clears existing cube and
 * MAC-name content across the whole site tree and can optionally count nearby readings. It then
 * writes the results two ways: sorted batches of up to 200 points go into the MAC-name content,
 * and per-cell groups go into the ContentCube of the location that holds each point. currentCube
 * carries the active cube across these steps so its cells are saved when the target changes.
 */
package org.cyvadex.ios.nav.ref.locator.reloading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.nav.model.ModelRegistry;
import org.cyvadex.ios.nav.model.base.Entity;
import org.cyvadex.ios.nav.model.content.ContentKey;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.ref.AccessPoint;
import org.cyvadex.ios.nav.ref.ReferencePoint;

/**
 * Собирает считывания MAC-адресов и сохраняет их в Site, раскладывая точки доступа по кубам.
 */
class ReadingCollector {
    private static final Logger LOG = Logger.getLogger(ReadingCollector.class);
    private Site site;
    /**
     * Keyed by MAC as a long, with one entry per address; an entry is replaced when a stronger
     * signal arrives.
     */
    private Map<Long, MacReading> macReadings;
    private Location lastLocation;
    /**
     * The cube that is receiving points in addAccessPoints. It is kept between calls so its cells
     * are saved only when the target cube changes, and once more at the end of storeGroups.
     */
    private ContentCube currentCube;
    private ContentKey cubeKey, macNameKey;
    /**
     * Maximum number of access points per stored MAC-name batch.
     */
    private final int batchSize = 200;

    /**
     * Resolves the site and both content field keys once. STRINGS is already filled here, because
     * class initialization runs the static block before any constructor.
     */
    ReadingCollector() {
        site = ModelRegistry.rootLocation.getSite();
        macReadings = new HashMap<>();
        macNameKey = ModelRegistry.contentRepository.getOrCreateFieldKey(STRINGS[10]);
        cubeKey = ModelRegistry.contentRepository.getOrCreateFieldKey(STRINGS[9]);
    }

    /**
     * Walks up from location through its parents and returns the first one whose content has a
     * value for key. If the walk reaches the site without finding one, the site itself is
     * returned.
     */
    private Location findContentLocation(final Location location, final ContentKey key) {
        Location locTemp = location;
        while (locTemp != ModelRegistry.rootLocation.getSite()) {
            Object locContent = locTemp.content.get(key);
            if (locContent != null) {
                return locTemp;
            }
            locTemp = (Location) locTemp.getParent();
        }
        return ModelRegistry.rootLocation.getSite();
    }

    /**
     * Returns null for a null position. Otherwise it searches inside lastLocation first, and falls
     * back to a search from the site when there is no last location or that search fails.
     */
    private Location findLocation(final Position3D position3D, final Location lastLocation) {
        Location foundLocation;
        if(position3D == null) {
            return null;
        }
        if(lastLocation == null) {
            foundLocation = (Location) ModelRegistry.rootLocation.getSite().findAt(position3D);
        } else{
            foundLocation = (Location) lastLocation.findAt(position3D);
            if(foundLocation == null) {
                foundLocation = (Location) ModelRegistry.rootLocation.getSite().findAt(position3D);
            }
        }
        return foundLocation;
    }

    /**
     * For each reading, counts the other readings whose x, y position lies within 100 units and
     * adds that count to its index, so a reading with three such neighbours goes from -1 to 2.
     * Every pair is compared, and z is ignored. The index is only ever added to, so a second call
     * would add the counts again.
     */
    private void mergeNearbyReadings() {
        int readingsCount = macReadings.size();
        Enumeration<Map.Entry<Long, MacReading>> macReadingsEntriesTemp = Collections.enumeration(macReadings.entrySet());
        int processed = 0, prevPercent = -1;
        while (macReadingsEntriesTemp.hasMoreElements()) {
            final long mac = macReadingsEntriesTemp.nextElement().getKey();
            final MacReading reading1 = macReadings.get(mac);
            Enumeration<Map.Entry<Long, MacReading>> macReadingsEntries2 = Collections.enumeration(macReadings.entrySet());
            while (macReadingsEntries2.hasMoreElements()) {
                final long mac2 = macReadingsEntries2.nextElement().getKey();
                final MacReading reading2 = macReadings.get(mac2);
                if (mac != mac2) {
                    double distance = Math.sqrt(
                            Math.pow(
                                    (MacReading.getPosition(reading1)[0] - MacReading.getPosition(reading2)[0]),
                                    2.0) +
                                    Math.pow((MacReading.getPosition(reading1)[1] - MacReading.getPosition(reading2)[1]),
                                            2.0));
                    //объединяем считывания, находящиеся в пределах круга с центром в первой точке и радиусом в 100 у.е.
                    if (distance < 100) {
                        MacReading.setIndex(
                                reading1,
                                MacReading.getIndex(reading1) + 1
                        );
                    }
                }
            }
            ++processed;
            // readingsCount is positive here, because the loop body only runs when the map has
            // entries. Progress is traced for the first reading and then whenever the percentage
            // has grown by more than ten. With 50 readings, the first line shows 2% and the next
            // shows 14%, at the seventh reading.
            int percent = processed * 100 / readingsCount;
            if (prevPercent == -1 || percent - prevPercent > 10) {
                if (LOG.isTraceEnabled()) {
                    LOG.trace(new StringBuilder(STRINGS[4]).append(percent).append(STRINGS[3]).toString());
                }
                prevPercent = percent;
            }
            if (LOG.isTraceEnabled()) {
                LOG.trace(readingsCount + " "
                        + processed + " "
                        + Long.toHexString(mac) + " "
                        + MacReading.getIndex(reading1));
            }
        }
    }

    private void storeAccessPoints(List<AccessPoint> accessPoints) {
        int accessPointsCount = accessPoints.size();
        // batchCount is one more than the number of full batches. For 450 points the batches are
        // 0–200, 200–400 and 400–450. For 400 points the third batch would start at 400, which
        // equals the size, so the loop breaks and that key stays null. An empty list breaks at
        // once.
        int batchCount = accessPointsCount / batchSize + 1;
        List<List<AccessPoint>> batchedPoints = new ArrayList<>();
        String[] batchKeys = new String[batchCount];
        for (int batchIndex = 0; batchIndex < batchCount; batchIndex++) {
            int endIndex = (batchIndex + 1) * batchSize;
            if (endIndex >= accessPointsCount) {
                endIndex = accessPointsCount;
            }
            int startIndex = batchIndex * batchSize;
            if (startIndex == accessPointsCount) {
                break;
            }
            LOG.trace(new StringBuilder(STRINGS[0])
                    .append(accessPoints.get(startIndex).getMac())
                    .append(STRINGS[2])
                    .append(accessPoints.get(endIndex -1).getMac())
                    .toString());
            //let's make our point's array
            batchedPoints.add(batchIndex, new ArrayList<AccessPoint>());
            for (int pointIndex = startIndex; pointIndex < endIndex; pointIndex++) {
                batchedPoints.get(batchIndex).add(accessPoints.get(pointIndex));
            }

            // The batch key is the first point's MAC string followed by the last point's. With
            // sorted input, it names the MAC range the batch covers.
            batchKeys[batchIndex] = new StringBuilder().append(accessPoints.get(startIndex).getMacString())
                    .append("").append(accessPoints.get(endIndex - 1).getMacString()).toString();
        }
        // Expects the site to hold a ContentCube under macNameKey whose handler is the
        // FirstPositionMacNameContent that stores the batches.
        Object macNameSiteContentCubeTemp = ModelRegistry.contentRepository.getValue(site, macNameKey);
        FirstPositionMacNameContent macNameContent = (FirstPositionMacNameContent) ((ContentCube)
                macNameSiteContentCubeTemp).getHandler();
        if (macNameContent != null) {
            //keys store
            LOG.trace(new StringBuilder(STRINGS[1])
                    .append(accessPointsCount)
                    .toString());
            int keysStartIndex = 0;
            // Stores batches in order and stops at the first null key. Testing the key first keeps
            // batchedPoints.get from reaching past the batches actually built.
            while (keysStartIndex < batchKeys.length) {
                if(batchKeys[keysStartIndex] != null && batchedPoints.get(keysStartIndex) != null) {
                    macNameContent.storeEntry(batchKeys[keysStartIndex], batchedPoints.get(keysStartIndex));
                } else {
                    break;
                }
                keysStartIndex++;
            }
        }
    }

    /**
     * Feeds each cell group to addAccessPoints, then saves the last cube in use, because
     * addAccessPoints only saves a cube when it switches to another one.
     */
    private void storeGroups(Map<String, List<AccessPoint>> groups) {
        Enumeration<Map.Entry<String, List<AccessPoint>>> groupsEntriesTemp = Collections.enumeration(groups.entrySet());
        while (groupsEntriesTemp.hasMoreElements()) {
            final Map.Entry<String, List<AccessPoint>> entry = groupsEntriesTemp.nextElement();
            String cell =
                    entry.getKey();
            List<AccessPoint> accessPoints = entry.getValue();
            if(LOG.isTraceEnabled()) {
                LOG.trace(new StringBuilder(String.valueOf(cell))
                        .append(STRINGS[7])
                        .append(accessPoints.size())
                        .toString());
            }
            addAccessPoints(accessPoints);
        }
        if (currentCube != null) {
            currentCube.saveCells();
        }
    }

    /**
     * Clears content for key on from and, recursively, on every descendant. The MAC-name handler
     * has its cache cleared, and any other cube has its cells cleared.
     */
    private void clearContent(final Entity from, final ContentKey key) {
        ContentCube cube = (ContentCube) from.content.get(key);
        if (cube != null) {
            if(key.equals(macNameKey)) {
                ((FirstPositionMacNameContent)cube.getHandler()).clearCache();
            }
            else {
                cube.clearCells();
            }
        }
        Entity[] children = from.getChildren();
        if (children.length != 0) {
            int childCount = children.length;
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                //recursion here
                clearContent(children[childIndex], key);
            }
        }
    }

    /**
     * Each access point is located by its own position and is then attributed to the nearest
     * enclosing location that owns a cube for cubeKey, or to the site.
     */
    private void addAccessPoints(final List<AccessPoint> accessPoints) {
        Iterator<AccessPoint> accessPointIterator = accessPoints.iterator();
        //iteration starts here
        while (accessPointIterator.hasNext()) {
            final AccessPoint accessPoint = accessPointIterator.next();
            Location location = findLocation(accessPoint, lastLocation);
            // A point outside every location is skipped, and lastLocation is cleared so the next
            // lookup starts from the site.
            if (location == null) {
                lastLocation = location;
                continue;
            }
            location = findContentLocation(location, cubeKey);
            ContentCube cube = (ContentCube) ModelRegistry.contentRepository.getValue(location, cubeKey);
            if (currentCube == null || currentCube != cube) {
                // Creates and registers a cube for a location that has none yet, so later points
                // mapped to that location reuse it.
                if (cube == null) {
                    cube = new ContentCube(location, cubeKey);
                    ModelRegistry.contentRepository.setValue(location, cubeKey, cube);
                }
                // the cube changes, so the previous one is saved first
                if (currentCube != null) {
                    LOG.debug(STRINGS[6]);
                    currentCube.saveCells();
                }
                currentCube = cube;
            }
            // A point the cube's handler rejects is only logged, and processing continues with the
            // next point.
            if (!((AccessPointContent) cube.getHandler()).addAccessPoint(accessPoint)) {
                LOG.warn(new StringBuilder(STRINGS[5])
                        .append(accessPoint)
                        .append("")
                        .toString());
            }
        }
        //end of iteration
    }

    /**
     * Очистить имеющиеся в кэше модели Site'a агрегированные считывания,
     * вызов перед добавлением и обработкой новых считываний
     */
    void resetEntityContent(final Entity entity) {
        // Both walks start at entity, with cube content cleared before MAC-name content.
        clearContent(entity, cubeKey);
        clearContent(entity, macNameKey);
    }

    /**
     * Добавляет пачку считывания одной точки
     *
     * @param point Точка снятия показаний сигнала WiFi
     */
    final void addReadings(final ReferencePoint point) {
        // A null point adds nothing.
        if (point == null) {
            return;
        }
        int readingsCount = point.MAC.length;
        for (int readingIndex = 0; readingIndex < readingsCount; readingIndex++) {
            final long mac = point.MAC[readingIndex];
            // For a known MAC the count is raised. A stronger signal then replaces the entry with
            // a new MacReading at this point's x, y, z, while a weaker one leaves the stored
            // reading in place.
            if (macReadings.containsKey(mac)) {
                final MacReading macReading = macReadings.get(mac);
                MacReading.setCount(macReading, MacReading.getCount(macReading) + 1);
                final float signal = point.RSSI[readingIndex];
                if (signal > MacReading.getRssi(macReading)) {
                    macReadings.put(mac, new MacReading(this, signal, new float[]{point.x, point.y, point.z}));
                }
            } else {
                //if mac reading not found here, it creates it and puts it inside the hashmap
                macReadings.put(mac, new MacReading(this, point.RSSI[readingIndex], new float[]{point.x, point.y, point.z}));
            }
        }
    }

    /**
     * Обработка агрегированных считываний Mac-адресов
     *
     * @param merge Объединение близких считываний
     */
    final void processReadings(final boolean merge) {
        // Existing content across the whole site tree is cleared first, so results from an earlier
        // run do not mix with the new ones.
        resetEntityContent(ModelRegistry.rootLocation.getSite());
        if (merge) {
            mergeNearbyReadings();
        }
        // Without a cube on the site nothing is stored, and the map is left unfiltered.
        ContentCube cube = (ContentCube) ModelRegistry.contentRepository.getValue(site, cubeKey);
        if (cube == null) {
            return;
        }
        Map<String, List<AccessPoint>> groupMap = new HashMap<String, List<AccessPoint>>();
        List<AccessPoint> toRefreshList = new ArrayList<AccessPoint>();
        Enumeration<Map.Entry<Long, MacReading>> macReadingsEntries = Collections.enumeration(macReadings.entrySet());
        List<Long> toRemoveKeys = new ArrayList<>();
        while (macReadingsEntries.hasMoreElements()) {
            final Map.Entry<Long, MacReading> macReadingEntry = macReadingsEntries.nextElement();
            final long mac = macReadingEntry.getKey();
            final MacReading reading = macReadings.get(mac);
            // A reading is kept if its index is below 20, or if it was read more than three times
            // with RSSI above -80; && binds tighter than ||. Without merging the index is -1, so
            // every reading passes. After merging, a reading with index 25, count 5 and RSSI -70
            // is kept, while the same reading with count 2 is dropped.
            if (MacReading.getIndex(reading) < 20
                    || MacReading.getCount(reading) > 3 && MacReading.getRssi(reading) > -80.0F) {
                final AccessPoint accessPoint = new AccessPoint(site);
                accessPoint.setMac(mac);
                accessPoint.setX(MacReading.getPosition(reading)[0]);
                accessPoint.setY(MacReading.getPosition(reading)[1]);
                accessPoint.setZ(MacReading.getPosition(reading)[2]);
                toRefreshList.add(accessPoint);
                // Points are grouped by the site cube's cell index, with the three cell
                // coordinates joined into one string key.
                int[] cell = cube.getCellIndex(accessPoint);
                String cellString = new StringBuilder().append(cell[0]).append("").append(cell[1]).append("").append(cell[2]).toString();
                if (!groupMap.containsKey(cellString)) {
                    List<AccessPoint> list = new ArrayList<AccessPoint>();
                    list.add(accessPoint);
                    groupMap.put(cellString, list);
                } else {
                    groupMap.get(cellString).add(accessPoint);
                }
            } else {
                toRemoveKeys.add(mac);
            }
        }
        //removing readings that did not pass the filter
        for(Long aToRemoveKeys : toRemoveKeys) {
            macReadings.remove(aToRemoveKeys);
        }
        // Sorting must come before storeAccessPoints, since each batch key is built from that
        // batch's first and last MAC.
        Collections.sort(toRefreshList);
        storeAccessPoints(toRefreshList);
        storeGroups(groupMap);
        LOG.debug(new StringBuilder(STRINGS[8])
                .append(macReadings.size())
                .toString());
    }

    static private final String[] STRINGS;
    // decodes the string table
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int id = 0; id < encoded.length; id++) {
            char[] chars = encoded[id].toCharArray();
            for (int i = 0, charsLength = chars.length; charsLength > i; i++) {
                final char c = chars[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 20;
                        break;
                    case 1:
                        key = 36;
                        break;
                    case 2:
                        key = 53;
                        break;
                    case 3:
                        key = 112;
                        break;
                    default:
                        key = 60;
                        break;
                }
                chars[i] = (char) (c ^ key);
            }
            decoded[id] = new String( chars ).intern();
        }
        STRINGS = decoded;
    }
}
