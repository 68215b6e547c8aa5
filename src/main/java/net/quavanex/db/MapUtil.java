/*
 * Getters over query row maps that take no default argument; each key is upper-cased before the
 * lookup.
 */
package net.quavanex.db;

import java.sql.Timestamp;
import java.util.Map;

/**
 * Reads values from the row maps of DbBase.doQuery. Keys are matched in upper case, and an absent
 * key gives 0 or null.
 */
public class MapUtil {

	public static double getBigDecimal(Map<?, ?> row, String key) {
		Object value = row.get(key.toUpperCase());
		if (value == null)
			return 0;
		// Any Number is converted to double, so a BigDecimal column gives up its exact scale.
		return ((Number) value).doubleValue();
	}

	public static String getString(Map<?, ?> row, String key) {
		Object value = row.get(key.toUpperCase());
		if (value == null)
			return null;
		return value.toString();
	}

	public static Timestamp getTimestamp(Map<?, ?> row, String key) {
		// This is a cast only: an absent key gives null, and a non-Timestamp value throws
		// ClassCastException.
		return (Timestamp) row.get(key.toUpperCase());
	}
}
