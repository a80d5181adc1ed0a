/*
 * Groups Data items into per-type lists, held in a HashMap keyed by each item's DataType. Nulls
 * are skipped, and so is any item equal to one already in its list. The mutators and getItems
 * synchronize on the store; createdAt defaults to the construction time and can be overwritten.
 */
package org.cyvadex.ios.nav.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic data holder that groups {@link Data} items by their type.
 * 
 */
public class DataStore {

	private long createdAt = System.currentTimeMillis();

	/**
	 * Lists are created on the first add of a type, so a type with no items has no entry.
	 */
	private Map<DataType, List<Data>> itemsByType = new HashMap<DataType, List<Data>>();

	public DataStore() {

	}

	public DataStore(List<Data> datas) {
		this();
		addAll(datas);
	}

	/**
	 * Only the map is read-only; the lists it holds are the store's own mutable lists.
	 */
	public synchronized Map<DataType, List<Data>> getItems() {
		return Collections.unmodifiableMap(itemsByType);
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public synchronized void addAll(List<Data> datas) {
		if (datas != null) {
			for (Data data : datas) {
				add(data);
			}
		}
	}

	public synchronized void add(Data data) {
		if (data == null) {
			return;
		}

		final DataType type = data.getDataType();
		List<Data> ofType = itemsByType.get(type);
		if (ofType == null) {
			ofType = new ArrayList<Data>();
			itemsByType.put(type, ofType);
		}

		// The check uses equals, so for example two WLANData with the same timestamp and arrays
		// are stored once.
		if (!ofType.contains(data)) {
			ofType.add(data);
		}
	}

	public long getCreatedAt() {
		return createdAt;
	}
}
