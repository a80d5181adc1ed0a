package foo;

import org.cyvadex.ios.common.util.BiMap;

/*
 * Cache of projection indices keyed by projection name and strictness.
 */
public class ProjectionCache {
	
	protected BiMap<CacheKey, Integer> cache = new BiMap<CacheKey, Integer>();

	/**
	 * Store the index for the projection name.
	 * @param sProjectionName
	 * @return the index previously stored for the key, or null.
	 */
	public synchronized Integer put(String sProjectionName, int index, boolean strict) {
		return cache.put(new CacheKey(sProjectionName, strict), new Integer(index));
	}
	
	
	/**
	 * Return the cached index for the projection name.
	 * @param sProjectionName
	 * @return the cached index, or null if not in the cache.
	 */
	public synchronized Integer get(String sProjectionName, boolean strict) {
		return cache.get(new CacheKey(sProjectionName, strict));
	}
	
	/**
	 * Return the projection name for the occurrence of the integer in the cache.
	 * @param projId
	 * @return the name, or null if the value is not in the cache.
	 */
	public synchronized String nameOf(Integer projId) {
		if (cache.getKeyByValue(projId) != null)
			return cache.getKeyByValue(projId).name();
		else
			return null;
	}

	/**
	 * Call to clear the cache.
	 */
	public synchronized void clear(){
		cache.clear();
	}


	public synchronized Integer remove(String projectionName, boolean strict) {
		return cache.remove(new CacheKey(projectionName, strict));
	}

	
}
