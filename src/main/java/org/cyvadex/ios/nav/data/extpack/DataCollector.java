package org.cyvadex.ios.nav.data.extpack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;
import org.cyvadex.ios.nav.data.Data;

/**
 * Utility class to collect and sort heterogeneous data from a list of packets.
 */
public final class DataCollector {

	private static final String MESSAGE = decode("", new int[] { 98, 100, 86, 4, 77 });

	private static final Logger LOG = Logger.getLogger(DataCollector.class);

	private static Comparator<Data> TIMESTAMP_ORDER = new TimestampComparator();

	/** Hidden constructor. */
	private DataCollector() {
		// hidden
	}

	/**
	 * Collects all non-null {@link Data} objects of the packs and returns them
	 * in a single list, sorted by timestamp within each pack.
	 * 
	 * @param packs
	 *            The list of packets to process.
	 * @return The list of collected and sorted {@link Data} objects.
	 */
	public static List<Data> collectData(List<ExtendedMeasurementPack> packs) {
		List<Data> results = new ArrayList<Data>();
		List<Data> list = new ArrayList<Data>();

		for (ExtendedMeasurementPack pack : packs) {
			addNonNull(list, pack.getDeviceInfoData());
			addNonNull(list, pack.getGpsData());
			addNonNull(list, pack.getInsData());
			addNonNull(list, pack.getMotionData());
			addNonNull(list, pack.getProcessingData());
			addNonNull(list, pack.getSiteLocalData());
			addNonNull(list, pack.getWlanData());

			if (pack instanceof ExtendedMeasurementPack_Container) {
				List<Data> dataList = ((ExtendedMeasurementPack_Container) pack)
						.getAdditionalDataList();

				if (dataList != null) {
					for (Data data : dataList) {
						addNonNull(list, data);
					}
				}
			}

			Collections.sort(list, TIMESTAMP_ORDER);
			results.addAll(list);
			list.clear();
		}

		LOG.info(MESSAGE);

		return results;
	}

	private static void addNonNull(List<Data> list, Data data) {
		if (data != null) {
			list.add(data);
		}
	}

	/** XORs the encoded message with the key, cycling through the key. */
	private static String decode(String encoded, int[] key) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

}
