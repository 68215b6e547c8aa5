/*
 * Shared JDBC plumbing for the data access classes: every query or update borrows a connection
 * from ConnectionFactory, binds positional arguments through setArgs, runs the statement and
 * releases everything through DButil.free in a finally block, so nothing stays open between calls.
 * Queries come back as lists of row maps that DbMapUtil and MapUtil read by upper-case key, while
 * the transaction method keeps one connection for a whole batch.
 */
package net.quavanex.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.ralnebex.file.dbo.ConnectionFactory;
import net.ralnebex.file.dbo.DButil;

/**
 * Base of the data access classes. Each call takes its own connection from ConnectionFactory and
 * frees it in finally.
 */
public class DbBase {

	/**
	 * One map per row, keyed by the column label in upper case. SQL NULL columns are left out.
	 */
	protected List<Map<String, Object>> doQuery(String sql, Object[] args) throws SQLException {
		List<Map<String, Object>> table = new LinkedList<Map<String, Object>>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ConnectionFactory.getInstance().getConnection();
			ps = con.prepareStatement(sql);
			// Passing null types sends every argument through setObject, leaving the SQL type to
			// the driver.
			setArgs(ps, args, null);
			rs = ps.executeQuery();
			ResultSetMetaData metaData = rs.getMetaData();
			int colCount = metaData.getColumnCount();
			while (rs.next()) {
				Map<String, Object> row = new Hashtable<String, Object>();
				for (int i = 1; i <= colCount; i++) {
					Object value = rs.getObject(i);
					// Hashtable rejects null values, so SQL NULL columns are skipped and readers
					// see them as absent keys.
					if (value != null)
						row.put(metaData.getColumnLabel(i).toUpperCase(), value);
				}
				table.add(row);
			}
		} finally {
			DButil.free(rs, ps, con);
		}
		return table;
	}

	/**
	 * args may be null for a statement without placeholders.
	 */
	protected void doUpData(String sql, Object[] args) throws SQLException {
		doUpData(sql, args, null);
	}

	/**
	 * sqlTypes holds java.sql.Types codes parallel to args; a null value is bound as a NULL of its
	 * type.
	 */
	protected void doUpData(String sql, Object[] args, int[] sqlTypes) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ConnectionFactory.getInstance().getConnection();
			ps = con.prepareStatement(sql);
			setArgs(ps, args, sqlTypes);
			ps.executeUpdate();
		} finally {
			DButil.free(null, ps, con);
		}
	}

	/**
	 * Runs the statements in order on one connection in one transaction. When one fails, all are
	 * rolled back and its SQLException is thrown.
	 */
	protected void doUpdateByTransaction(List<String> sqls, List<Object[]> args, List<int[]> sqlTypes)
			throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ConnectionFactory.getInstance().getConnection();
			// With auto-commit off, every statement below belongs to one transaction that ends in
			// commit or rollback.
			con.setAutoCommit(false);
			try {
				// args and sqlTypes are read at the same index as sqls, so each needs at least
				// sqls.size() entries; a null args entry binds nothing, and a null types entry
				// binds through setObject.
				for (int i = 0; i < sqls.size(); i++) {
					ps = con.prepareStatement(sqls.get(i));
					setArgs(ps, args.get(i), sqlTypes.get(i));
					ps.executeUpdate();
					// Each statement is closed before the next is prepared; ps still points at the
					// last one, which the outer finally closes again.
					DButil.free(null, ps, null);
				}
				con.commit();
			} catch (SQLException e) {
				con.rollback();
				throw e;
			} finally {
				// Auto-commit is restored after either commit or rollback, before the connection
				// is freed.
				con.setAutoCommit(true);
			}
		} finally {
			DButil.free(null, ps, con);
		}
	}

	protected String getDbType() throws SQLException {
		Connection con = null;
		try {
			con = ConnectionFactory.getInstance().getConnection();
			return DButil.getDataBaseType(con);
		} finally {
			DButil.free(null, null, con);
		}
	}

	private void setArgs(PreparedStatement ps, Object[] args, int[] sqlTypes) throws SQLException {
		if (args == null)
			return;
		// JDBC placeholders count from 1, so args[0] binds to the first ?.
		for (int i = 0; i < args.length; i++) {
			if (sqlTypes == null)
				ps.setObject(i + 1, args[i]);
			else if (args[i] == null)
				ps.setNull(i + 1, sqlTypes[i]);
			else
				ps.setObject(i + 1, args[i], sqlTypes[i]);
		}
	}
}
