package net.quavanex.tools.connection;

import java.lang.reflect.Proxy;
import java.sql.Connection;

public class ProxyConnection {
	/**
	 * Wraps the connection in a proxy whose calls go through ConnectionProxy, which logs open and
	 * close.
	 */
	public static Connection proxyConnection(Connection con) {
		return (Connection) Proxy.newProxyInstance(ProxyConnection.class.getClassLoader(),
				new Class[] { Connection.class }, new ConnectionProxy(con));
	}
}
