package com.melnodex.util.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.melnodex.tingshu.App;

/**
 * Persistent cache of String and byte[] values by category and key, each entry with its own
 * lifetime. cacheType is the unit of cacheDuration: 0 minutes, 1 seconds.
 */
public final class CacheManager {
	private static final CacheManager instance = new CacheManager();

	public static CacheManager getInstance() {
		return instance;
	}

	private SharedPreferences prefs(String category) {
		return App.getInstance().getSharedPreferences("cache_" + category, Context.MODE_PRIVATE);
	}

	public void put(String category, int cacheDuration, int cacheType, String key, byte[] value) {
		put(category, cacheDuration, cacheType, key, Base64.encodeToString(value, Base64.NO_WRAP));
	}

	public void put(String category, int cacheDuration, int cacheType, String key, String value) {
		long lifetime = cacheDuration * (cacheType == 0 ? 60000L : 1000L);
		prefs(category).edit().putString(key, value)
				.putLong(key + "#expires", System.currentTimeMillis() + lifetime).commit();
	}

	public String getString(String category, String key) {
		return prefs(category).getString(key, null);
	}

	public byte[] getData(String category, String key) {
		String value = getString(category, key);
		return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
	}

	/** True when the entry is missing or out of date. */
	public boolean isCached(String category, String key) {
		return prefs(category).getLong(key + "#expires", 0) < System.currentTimeMillis();
	}
}
