/*
 * Buffers log text in memory and appends it to one file per day, named by the date, in a loginfo
 * directory next to the PMIS.properties resource or under a fixed fallback directory when that
 * resource is absent. One instance is created lazily under a lock and writes a first line stamped
 * with the current time. log appends under the instance lock and writes to disk only once the
 * buffer passes 4096 characters; shorter text waits for a later call or for finalize.
 */
package net.quavanex.tools.log;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Log {

	private static volatile Log log = null;
	private static Object lock = new Object();
	private StringBuffer logBuffer = new StringBuffer();
	private String lastFileName;
	private FileWriter fr;

	private Log() {

	}

	public static Log getLog() {
		// The field is volatile so the outer check sees the instance only after it is fully built.
		if (log == null) {
			synchronized (lock) {
				if (log == null) {
					log = new Log();
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd'T'HH:mm:ss");
					String info = "服务器重启于 " + sdf.format(new Date()) + "\r\n\r\n";
					log.log(info);
				}
			}
		}
		return log;
	}

	/**
	 * Example: appending 4000 and then 200 characters crosses 4096 on the second call, and all
	 * 4200 are written together.
	 */
	public synchronized void log(CharSequence logInfo) {
		logBuffer.append(logInfo);
		if (logBuffer.length() > 4096) {
			doFileLog();
		}
	}

	private String getCurrDate() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	private String getLogPath() {
		URL url = Log.class.getResource("/PMIS.properties");
		String path = "";
		if (url != null) {
			path = url.getPath();
		} else {
			path = "D:\\log\\";
		}
		return path;
	}

	/**
	 * Opens a new file whenever the date differs from the last file opened, closing the previous
	 * writer first. It returns false on failure and leaves the buffer intact, so that text goes
	 * out with a later successful write.
	 */
	private boolean doFileLog() {
		String currDate = getCurrDate();
		if (!currDate.equals(lastFileName)) {
			try {
				if (fr != null)
					fr.close();
				String logPath = getLogPath();
				File file = new File(logPath);
				// getResource points at the properties file itself, so its parent directory is
				// used.
				if (file.isFile()) {
					logPath = file.getParent();
				}
				logPath = logPath + File.separator + "loginfo";
				File f = new File(logPath);
				if (!f.exists())
					f.mkdirs();
				System.out.println("log path is " + logPath);
				// Opened in append mode, so a restart on the same day adds to
				// loginfo/yyyy-MM-dd.dblog.
				fr = new FileWriter(logPath + File.separator + currDate + ".dblog", true);
				lastFileName = currDate;
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
		}
		if (fr != null) {
			try {
				fr.write(logBuffer.toString());
				logBuffer.delete(0, logBuffer.length());
				fr.flush();
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
		}
		return true;
	}

	@Override
	protected void finalize() throws Throwable {
		doFileLog();
		super.finalize();
	}

	public static void main(String[] args) {
		System.out.println(getLog().getLogPath());
	}
}
