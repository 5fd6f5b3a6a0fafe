// Stand-in for the payment SDK's CacheData: an in-memory
// cache, shared in the process, of objects by key.
package com.cyrabex.sdk.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CacheData {
	private static final CacheData INSTANCE = new CacheData();

	private final Map<String, Object> data = Collections.synchronizedMap(new HashMap<String, Object>());

	private CacheData() {
	}

	public static CacheData getInstance() {
		return INSTANCE;
	}

	/** The object stored under key, or null; with keep false the entry is removed as it is read. */
	public Object getData(String key, boolean keep) {
		return keep ? data.get(key) : data.remove(key);
	}

	public void setData(String key, Object value) {
		data.put(key, value);
	}
}
