package org.cyvadex.ios.nav;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cyvadex.ios.common.FlagConstants;
import org.cyvadex.ios.common.ItemKey;
import org.cyvadex.ios.common.LabelledEnum;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.DataStore;
import org.cyvadex.ios.nav.data.DataType;
import org.cyvadex.ios.nav.data.GPSData;
import org.cyvadex.ios.nav.data.MUSICData;
import org.cyvadex.ios.nav.data.WLANData;
import org.cyvadex.ios.nav.model.location.Location;
import org.cyvadex.ios.nav.model.location.Site;
import org.cyvadex.ios.nav.pos.Position3D;
import org.cyvadex.ios.nav.pos.PositionCodec;
import org.cyvadex.ios.nav.pos.PositionWGS84;
import org.cyvadex.ios.nav.pos.WeightVector;

/**
 * Helper class for pretty-printing various objects used in the project.
 *
 */
public final class NavFormatter {

    private static final String[] strings;
    private static final boolean extended;

    static {
        // Decodes the obfuscated string table.
        String[] strings_t = new String[19];
        String part = "";
        int state = -1;
        int idx = 0;
        do {
            char[] charArray = part.toCharArray();
            if (charArray.length == 1) {
                charArray[0] ^= '_';
            }
            for (int i = 0, j = charArray.length; j > i; i++) {
                char c = charArray[i];
                int keyIndex = i % 5;
                char key = "n{-\u000b_".charAt(keyIndex);
                charArray[i] = ((char) (c ^ key));
            }
            part = new String(charArray).intern();
            switch (state) {
                case 0:
                    strings_t[idx] = part;
                    part = "";
                    state = 1;
                    idx = 2;
                    continue;
                case 1:
                    strings_t[idx] = part;
                    part = "";
                    state = 2;
                    idx = 3;
                    continue;
                case 2:
                    strings_t[idx] = part;
                    part = "";
                    state = 3;
                    idx = 4;
                    continue;
                case 3:
                    strings_t[idx] = part;
                    part = "";
                    state = 4;
                    idx = 5;
                    continue;
                case 4:
                    strings_t[idx] = part;
                    part = "";
                    state = 5;
                    idx = 6;
                    continue;
                case 5:
                    strings_t[idx] = part;
                    part = "";
                    state = 6;
                    idx = 7;
                    continue;
                case 6:
                    strings_t[idx] = part;
                    part = "";
                    state = 7;
                    idx = 8;
                    continue;
                case 7:
                    strings_t[idx] = part;
                    part = "";
                    state = 8;
                    idx = 9;
                    continue;
                case 8:
                    strings_t[idx] = part;
                    part = "";
                    state = 9;
                    idx = 10;
                    continue;
                case 9:
                    strings_t[idx] = part;
                    part = "";
                    state = 10;
                    idx = 11;
                    continue;
                case 10:
                    strings_t[idx] = part;
                    part = "";
                    state = 11;
                    idx = 12;
                    continue;
                case 11:
                    strings_t[idx] = part;
                    part = "";
                    state = 12;
                    idx = 13;
                    continue;
                case 12:
                    strings_t[idx] = part;
                    part = "";
                    state = 13;
                    idx = 14;
                    continue;
                case 13:
                    strings_t[idx] = part;
                    part = "";
                    state = 14;
                    idx = 15;
                    continue;
                case 14:
                    strings_t[idx] = part;
                    part = "";
                    state = 15;
                    idx = 16;
                    continue;
                case 15:
                    strings_t[idx] = part;
                    part = "";
                    state = 16;
                    idx = 17;
                    continue;
                case 16:
                    strings_t[idx] = part;
                    part = "";
                    state = 17;
                    idx = 18;
                    continue;
                case 17:
                    strings_t[idx] = part;
                    strings = strings_t;
                    break;
                default:
                    strings_t[idx] = part;
                    part = "";
                    state = 0;
                    idx = 1;
                    continue;
            }
            break;
        } while (true);
        char[] charArray = "".toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= '_';
        }
        char[] ch = charArray;
        for (int i = 0, j = ch.length; j > i; i++) {
            char c = ch[i];
            int keyIndex = i % 5;
            char key = 95;
            switch (keyIndex) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
            }
            ch[i] = ((char) (c ^ key));
        }
        char[] decodedChars = ch;
        String decoded = new String(decodedChars).intern();
        String configKey = decoded;
        extended = Boolean.valueOf(Configuration2.getValue(configKey, FlagConstants.DEFAULT_VALUE));
    }

    public static String formatFloat(float f) {
        StringBuilder stringBuilder = new StringBuilder(strings[6]);
        return stringBuilder.append(f).append(strings[0]).toString();
    }

    public static String formatKey(ItemKey item) {
        StringBuilder stringBuilder = new StringBuilder(strings[16]);
        return stringBuilder.append(item.getSecondary()).append(strings[0]).toString();
    }

    public static String formatGps(GPSData gps) {
        if (gps == null) return "";
        StringBuilder stringBuilder = new StringBuilder(strings[5]);
        stringBuilder.append(gps.getLatitude()).append("");
        stringBuilder.append(gps.getLatHemisphere()).append("");
        stringBuilder.append(gps.getLongitude()).append("");
        stringBuilder.append(gps.getLonHemisphere()).append("");
        stringBuilder.append(gps.getFixType()).append("");
        stringBuilder.append(gps.getSatelliteCount()).append("");
        stringBuilder.append(gps.getFixQuality()).append("");
        stringBuilder.append(gps.getHdop()).append("");
        stringBuilder.append(gps.getAltitude()).append("");
        stringBuilder.append(gps.getSpeed()).append("");
        stringBuilder.append(gps.getTime()).append("");
        stringBuilder.append(gps.getGeoidHeight()).append("");
        stringBuilder.append(gps.getVdop()).append("");
        stringBuilder.append(gps.getPdop()).append("");
        stringBuilder.append(gps.getMagneticVariation()).append("");
        stringBuilder.append(gps.getTimeStamp());
        stringBuilder.append(strings[0]);
        return stringBuilder.toString();
    }

    public static String formatMusic(MUSICData music) {
        if (music == null) return "";
        long[] mvals = music.getTimestamps();
        long[] nvals = music.getOffsets();
        float[][] avals = music.getMatrixA();
        float[][] bvals = music.getMatrixB();
        int m = mvals.length;
        StringBuilder builder = new StringBuilder(strings[4]);
        builder.append(m);
        for (int i = 0; i < m; i++) {
            int j = avals[i].length;
            builder.append(strings[3]);
            builder.append(mvals[i]).append("");
            builder.append(nvals[i]).append("");
            builder.append(j);
            for (int k = 0; k < j; k++) {
                builder.append("").append(avals[i][k]);
            }
            j = bvals[i].length;
            builder.append("").append(j);
            for (int k = 0; k < j; k++) {
                builder.append("").append(bvals[i][k]);
            }
            builder.append(strings[0]);
        }
        builder.append("").append(music.getTimeStamp());
        builder.append(strings[0]);
        return builder.toString();
    }

    public static String formatWlan(WLANData wlan) {
        long macs[] = wlan.getMac();
        float rssi[] = wlan.getRssi();
        String string = strings[7] + macs.length;
        if (macs.length == 0) {
            return string + "" + wlan.getTimeStamp() + strings[0];
        }
        for (int j = 0; j < macs.length; j++) {
            string = string + strings[8] + macs[j] + "" + rssi[j] + strings[0];
        }
        string = string + "" + wlan.getTimeStamp() + strings[0];
        return string;
    }

    public static String formatDataSet(DataStore dataStore) {
        if (dataStore == null) return "";
        Map<DataType, List<Data>> map = dataStore.getItems();
        int lenWlan = 0;
        int lenGps = 0;
        int lenMusic = 0;
        StringBuilder wlanBuff = new StringBuilder();
        StringBuilder gpsBuff = new StringBuilder();
        StringBuilder accelBuff = new StringBuilder();
        StringBuilder musicBuff = new StringBuilder();
        for (DataType type : map.keySet()) {
            List<Data> list = map.get(type);
            if (type == DataType.WLAN) {
                    lenWlan = list.size();
                    for (int i = 0, j = list.size(); i < j; i++) {
                        wlanBuff.append("");
                        wlanBuff.append(formatWlan((WLANData) list.get(i)));
                    }
            } else if (type == DataType.GPS) {
                    lenGps = list.size();
                    for (int i = 0, j = list.size(); i < j; i++) {
                        gpsBuff.append("");
                        gpsBuff.append(formatGps((GPSData) list.get(i)));
                    }
            } else if (type == DataType.MUSIC) {
                    lenMusic = list.size();
                    for (int i = 0, j = list.size(); i < j; i++) {
                        musicBuff.append("");
                        musicBuff.append(formatMusic((MUSICData) list.get(i)));
                    }
            }
        }
        StringBuilder stringBuilder = new StringBuilder(strings[12]);
        stringBuilder.append(lenWlan + lenGps + lenMusic);
        stringBuilder.append(wlanBuff.toString());
        stringBuilder.append(gpsBuff.toString());
        stringBuilder.append(accelBuff.toString());
        stringBuilder.append(musicBuff.toString());
        stringBuilder.append("");
        stringBuilder.append(dataStore.getCreatedAt());
        stringBuilder.append(strings[0]);
        return stringBuilder.toString();
    }

    public static String formatLocation(Location lo) {
        if (lo == null) {
            return strings[10];
        }
        if (lo.getLocationId2() == Site.getNullSite().getLocationId2()) {
            return strings[9];
        }
        StringBuilder stringBuilder = new StringBuilder(strings[11]);
        stringBuilder.append(lo.getLocationId().toString());
        stringBuilder.append(strings[0]);
        return stringBuilder.toString();
    }

    public static String formatPosition(Position3D position) {
        if (position == null || position.getSite() == Site.getNullSite()) {
            return strings[13];
        }
        StringBuilder builder = new StringBuilder(strings[14]);
        builder.append(position.getX()).append("");
        builder.append(position.getY()).append("");
        builder.append(position.getZ()).append("");
        builder.append(formatLocation(position.getSite())).append("");
        builder.append(position.type).append("");
        builder.append(position.timestamp).append(strings[0]);
        if (extended) {
            String encoded = PositionCodec.encode(position);
            if (encoded != null) builder.append("").append(encoded);
        }
        return builder.toString();
    }

    public static String formatWgs84(PositionWGS84 WGS84) {
        if (WGS84 == null) {
            return strings[13];
        }
        StringBuilder stringBuilder = new StringBuilder(strings[18]);
        stringBuilder.append(WGS84.getLatitude()).append("");
        if (WGS84.isNorthing()) {
            stringBuilder.append("");
        } else {
            stringBuilder.append("");
        }
        stringBuilder.append("").append(WGS84.getLongitude()).append("");
        if (WGS84.isEasting()) {
            stringBuilder.append("");
        } else {
            stringBuilder.append("");
        }
        stringBuilder.append("").append(WGS84.isValid);
        stringBuilder.append(strings[0]);
        return stringBuilder.toString();
    }

    public static String formatSignalMap(WeightVector sv) {
        if (sv == null) return strings[1];
        int visitNumber = sv.weightCount();
        Map<ItemKey, Float> weightsMap = sv.getWeights();
        String str0 = strings[2] + visitNumber;
        for (Iterator<ItemKey> iterator = weightsMap.keySet().iterator(); iterator.hasNext(); ) {
            ItemKey item = iterator.next();
            str0 += "";
            str0 += formatKey(item);
            Float weight = weightsMap.get(item);
            if (weight != null) {
                str0 += "" + weight;
            }
        }
        str0 = str0 + strings[0];
        return str0;
    }

    public static String formatDescriptor(ItemKey item) {
        if (item == null) {
            return strings[17];
        }
        String txt;
        if (item.getScope() == LabelledEnum.KIND_B) {
            String type = item.getSecondary();
            if (type == null) {
                txt = null;
            } else {
                txt = strings[16] + type + strings[0];
            }
        } else {
            txt = strings[15] + item.getPrimary() + strings[0];
        }
        return txt;
    }
}
