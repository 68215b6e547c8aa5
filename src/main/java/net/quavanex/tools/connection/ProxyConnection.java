package net.quavanex.tools.connection;

import java.sql.Connection;

public class ProxyConnection {
	/**
	 * Returns the given connection unchanged; no proxy is applied here.
	 */
	public static Connection proxyConnection(Connection con) {
		return con;
	}
}
