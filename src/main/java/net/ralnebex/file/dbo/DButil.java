/*
 * Static JDBC helpers: releasing resources, defaulting empty strings and naming the connected
 * database type with a short code.
 */
package net.ralnebex.file.dbo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * JDBC helpers shared by the data access classes.
 */
public class DButil {

	/**
	 * Closes the result set, the statement and the connection, in that order. Any of them may be
	 * null, and an object already closed may be passed again.
	 */
	public static void free(ResultSet rs, Statement st, Connection con) {
		// Each close has its own try, so a failure on one object still lets the later ones close;
		// errors are only printed.
		try {
			if (rs != null)
				rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			if (st != null)
				st.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			if (con != null)
				con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gives defaultValue for null or "".
	 */
	public static String transEmpty(String value, String defaultValue) {
		if (value == null || value.length() == 0)
			return defaultValue;
		return value;
	}

	/**
	 * "ORCLE" for Oracle and "MSSQL" for SQL Server; any other database gives its product name, and
	 * a failed look-up gives "". H2 answers with the database its MODE setting emulates.
	 */
	public static String getDataBaseType(Connection con) {
		Statement st = null;
		ResultSet rs = null;
		try {
			String product = con.getMetaData().getDatabaseProductName();
			if (product.equals("H2")) {
				st = con.createStatement();
				rs = st.executeQuery("select setting_value from information_schema.settings where setting_name = 'MODE'");
				if (rs.next())
					product = rs.getString(1);
			}
			// Upper-casing and dropping spaces lets names match loosely: "Microsoft SQL Server"
			// becomes "MICROSOFTSQLSERVER", which contains "SQLSERVER".
			String name = product.toUpperCase().replace(" ", "");
			if (name.startsWith("ORACLE"))
				return "ORCLE";
			if (name.contains("SQLSERVER"))
				return "MSSQL";
			// The original product text is returned, not the normalised one.
			return product;
		} catch (SQLException e) {
			e.printStackTrace();
			return "";
		} finally {
			// The connection is passed as null, so it stays open for the caller.
			free(rs, st, null);
		}
	}
}
