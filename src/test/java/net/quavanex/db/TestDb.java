/*
 * Test helpers: reset deletes all rows from every base table of the PUBLIC schema and then runs
 * the given statements, exec and value run raw SQL on a fresh connection, and out captures console
 * output.
 */
package net.quavanex.db;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import net.ralnebex.file.dbo.ConnectionFactory;

/**
 * Test rows in the in-memory H2 database of the test PMIS.properties.
 */
public class TestDb {

	/** Empties every table, then runs the statements. */
	public static void reset(String... sqls) throws SQLException {
		// Table names are collected first, because running another statement on st would close the
		// open ResultSet.
		List<String> tables = new ArrayList<String>();
		try (Connection con = ConnectionFactory.getInstance().getConnection(); Statement st = con.createStatement()) {
			try (ResultSet rs = st.executeQuery("select table_name from information_schema.tables "
					+ "where table_schema = 'PUBLIC' and table_type = 'BASE TABLE'")) {
				while (rs.next())
					tables.add(rs.getString(1));
			}
			for (String table : tables)
				st.executeUpdate("delete from " + table);
		}
		// With no statements given, reset only empties the tables.
		exec(sqls);
	}

	public static void exec(String... sqls) throws SQLException {
		try (Connection con = ConnectionFactory.getInstance().getConnection(); Statement st = con.createStatement()) {
			for (String sql : sqls)
				st.executeUpdate(sql);
		}
	}

	public static Object value(String sql) throws SQLException {
		try (Connection con = ConnectionFactory.getInstance().getConnection(); Statement st = con.createStatement();
				ResultSet rs = st.executeQuery(sql)) {
			// Gives the first column of the first row, or null for an empty result.
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	public interface Run {
		void run() throws Exception;
	}

	/** What the call printed on System.out. */
	public static String out(Run run) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush and UTF-8 make the captured bytes decode back correctly, Chinese text
		// included.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			run.run();
		} finally {
			// System.out is restored even when run throws.
			System.setOut(old);
		}
		return buf.toString("UTF-8");
	}
}
