package org.cyvadex.ios.nav.data.extpack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cyvadex.ios.nav.data.Data;
import org.cyvadex.ios.nav.data.GPSData;
import org.cyvadex.ios.nav.data.ProcessingData;
import org.cyvadex.ios.nav.data.TrailInfoData;
import org.cyvadex.ios.nav.data.WLANData;

/**
 * A helper class to build data packs (measurement packs) out of a raw list of
 * {@linkplain Data} objects.
 */
public final class PackAssembler {

  private static final Logger LOG = Logger.getLogger(PackAssembler.class);

  /** Hidden constructor. */
  private PackAssembler() {

  }

  /**
   * Builds measurement packs out of a list of data objects.
   * <p>
   * Missing processing, WLAN and GPS data of a pack are filled with empty
   * objects carrying the pack's timestamp.
   * 
   * @param data
   *          The list of data objects to build measurement packs from.
   * @return The measurement packs of the last trail processed.
   * @throws NullPointerException
   *           if the provided list of data objects is <code>null</code>.
   */
  public static List<ExtendedMeasurementPack> buildPacks(List<Data> data) {

    List<ExtendedMeasurementPack> packs = new ArrayList<ExtendedMeasurementPack>();

    PackStreamAssembler psa = new PackStreamAssembler();
    Data[] da = new Data[data.size()];
    da = data.toArray(da);

    psa.process(da);
    Map<TrailInfoData, PackGroup> assembleTrails = psa.collectTrails();

    Iterator<TrailInfoData> iterator = assembleTrails.keySet().iterator();

    if (assembleTrails.size() > 1) {
      LOG.warn(STRINGS[1]);
    }

    while (iterator.hasNext()) {
      TrailInfoData key = iterator.next();

      PackGroup pg = assembleTrails.get(key);

      packs = pg.getPacks();
      for (int i = 0; i < packs.size(); i++) {
        if (packs.get(i).getProcessingData() == null) {
          ProcessingData pd = new ProcessingData();
          pd.setTimeStamp(packs.get(i).timestamp);
          packs.get(i).setProcessingData(pd);
        }
        if (packs.get(i).getWlanData() == null) {
          WLANData vd = new WLANData();
          vd.setMac(packs.get(i).MAC);
          vd.setRssi(packs.get(i).RSSI);
          vd.setTimeStamp(packs.get(i).timestamp);
          packs.get(i).setWlanData(vd);
        }
        if (packs.get(i).getGpsData() == null) {
          GPSData gd = new GPSData();
          gd.setTimeStamp(packs.get(i).timestamp);
          packs.get(i).setGpsData(gd);
        }
      }
    }
    LOG.info(STRINGS[0]);
    return packs;
  }

  private static final String[] STRINGS = decode(new String[] { "", "" },
      new int[] { 119, 98, 33, 104, 67 });

  /** XORs every encoded message with the key, cycling through the key. */
  private static String[] decode(String[] encoded, int[] key) {
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = (char) (chars[j] ^ key[j % key.length]);
      }
      decoded[i] = new String(chars).intern();
    }
    return decoded;
  }
}
