/*
 * Intercepts every call on a proxied object, records the time of last use, and passes the call by
 * reflection to the wrapped object. Each proxy gets an id built from the current time, the thread
 * id and a random int. It writes a tab-separated line with that id, the last-use time, the event
 * and the call stack to stdout and to the shared Log. This happens once on creation as "open", and
 * again as "close" whenever a method named close is called.
 */
package net.quavanex.tools.connection;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

import net.quavanex.tools.log.Log;

public class ConnectionProxy implements InvocationHandler {

	private Object originalObj;
	private String connectId;
	private long lastUseTime;
	private Log log;

	public ConnectionProxy(Object originalObj, String connectId) {
		this.originalObj = originalObj;
		this.connectId = connectId;
		lastUseTime = System.currentTimeMillis();
		log = Log.getLog();
		// Runs after the fields are set because log() reads connectId and lastUseTime.
		log("open");

	}

	public ConnectionProxy(Object originalObj) {
		this(originalObj, getConnectId());
	}

	@Override
	public Object invoke(Object obj, Method method, Object[] args)
			throws Throwable {
		// Updated before the close check, so the close line carries the time of that call.
		lastUseTime = System.currentTimeMillis();

		// The name is matched without case, so any method named close, whatever its parameters, is
		// logged.
		if (method.getName().equalsIgnoreCase("close"))
			log("close");

		System.out.println(originalObj);
		try {
			return method.invoke(originalObj, args);
		} catch (InvocationTargetException e) {
			// The connection's own exception, such as an SQLException, reaches the caller as it is.
			throw e.getTargetException();
		}
	}

	/**
	 * Shape is "<millis>_<threadId>_<random int>", and the random part may be negative.
	 */
	public static String getConnectId() {
		return System.currentTimeMillis() + "_" + Thread.currentThread().getId() + "_"
				+ new Random().nextInt();
	}

	private void log(CharSequence type) {
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		int steLength = ste.length;
		StringBuilder logInfo = new StringBuilder();
		logInfo.append(connectId);
		logInfo.append("\t");
		logInfo.append(lastUseTime);
		logInfo.append("\t");
		logInfo.append(type);
		logInfo.append("\t");

		// Walks from the outermost frame inward and stops before index 0, so the line reads from
		// entry point down to this method.
		for (int i = steLength - 1; i > 0; i--) {
			StackTraceElement st = ste[i];
			logInfo.append(st.getClassName());
			logInfo.append(".");
			logInfo.append(st.getMethodName());
			logInfo.append(" at:");
			logInfo.append(st.getLineNumber());
			logInfo.append("/");
		}
		logInfo.append("\r\n");
		System.out.println(logInfo);
		log.log(logInfo);
	}
}
