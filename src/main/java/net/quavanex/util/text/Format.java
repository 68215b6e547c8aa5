/*
 * Date-to-text helper that builds a fresh SimpleDateFormat on each call, so no formatter is shared
 * between callers.
 */
package net.quavanex.util.text;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Format {

	/**
	 * Formats date with a SimpleDateFormat pattern, e.g. "yyyy".
	 */
	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
