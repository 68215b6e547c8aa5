package net.quavanex.util.text;

import java.util.Date;

/**
 * 常用工具类
 */
public class Tools {
	/**
	 * 取得date的字符串年
	 * @param date 指定时间
	 * @return year
	 */
	public static String getYear(Date date){
		// Four-digit year of the given date.
		return Format.format(date, "yyyy");
	}

	/**
	 * 取得当前服务的所在年
	 * @return String 年
	 * @see net.quavanex.util.text.Tools#getYear(Date)
	 */
	public static String getYear(){
		// Year of the server's current clock.
		return getYear(new Date());
	}
}
