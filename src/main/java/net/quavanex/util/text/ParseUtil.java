/*
 * Lenient integer parsing: surrounding whitespace is trimmed, so " 12 " gives 12.
 */
package net.quavanex.util.text;

public class ParseUtil {

	/**
	 * defaultValue for null or text that is not an int.
	 */
	public static int safeParseInt(String value, int defaultValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
