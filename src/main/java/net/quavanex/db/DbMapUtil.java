/*
 * Typed getters over the row maps of DbBase.doQuery, where a caller-given default stands in for an
 * absent column.
 */
package net.quavanex.db;

import java.util.Map;

/**
 * Reads values from the row maps of DbBase.doQuery. Keys are matched in upper case.
 */
public class DbMapUtil {

	/**
	 * defaultValue when the column is absent (SQL NULL).
	 */
	public static int getValue(Map<String, Object> row, String key, int defaultValue) {
		Object value = row.get(key.toUpperCase());
		if (value == null)
			return defaultValue;
		// The stored value must be a Number; a decimal such as 3.7 is truncated to 3.
		return ((Number) value).intValue();
	}

	public static String getValue(Map<String, Object> row, String key, String defaultValue) {
		Object value = row.get(key.toUpperCase());
		if (value == null)
			return defaultValue;
		return value.toString();
	}
}
