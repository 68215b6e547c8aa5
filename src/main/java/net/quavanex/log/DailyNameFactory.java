/*
 * Builds a log file name from an optional type and the current date. Type "out" gives
 * "out_yyyy-MM-dd.log"; a null or blank type gives "yyyy-MM-dd.log".
 */
package net.quavanex.log;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyNameFactory {

    public static String createName(String type) {
        Format format = new SimpleDateFormat("yyyy-MM-dd");
        String name = format.format(new Date());
        if (type != null && type.trim().length() > 0) {
            name = type + "_" + name;
        }
        name = name + ".log";
        return name;
    }
}
