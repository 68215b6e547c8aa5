/*
 * Checks DbBase row mapping and transaction rollback against the test database, resetting its
 * tables first.
 */
package net.quavanex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DbBaseTest {

	private final DbBase db = new DbBase();

	@Test
	public void rowsAreKeyedByUpperCaseLabelsWithoutNulls() throws SQLException {
		TestDb.reset();
		// Because types are given, the null account is bound through setNull as a VARCHAR.
		db.doUpData("insert into puser (mainid, userName, account) values (?, ?, ?)", new Object[] { 4, "Li", null },
				new int[] { Types.INTEGER, Types.VARCHAR, Types.VARCHAR });
		// The alias id becomes the key ID, showing that column labels rather than names are used.
		List<Map<String, Object>> rows = db.doQuery("select mainid id, userName, account from puser", new Object[0]);
		Map<String, Object> row = rows.get(0);
		assertEquals("Li", row.get("USERNAME"));
		// Compared as text because the Java class of an integer column depends on the driver.
		assertEquals("4", row.get("ID").toString());
		assertFalse(row.containsKey("ACCOUNT"));
	}

	@Test
	public void transactionIsRolledBackWhenItsSecondStatementFails() throws SQLException {
		TestDb.reset();
		// The second statement targets a missing table, so it fails after the insert has already
		// run.
		List<String> sqls = Arrays.asList("insert into puser (mainid, username) values (?, ?)", "update no_such_table set x = ?");
		List<Object[]> args = Arrays.asList(new Object[] { 5, "Zhao" }, new Object[] { 1 });
		List<int[]> types = Arrays.asList(new int[] { Types.INTEGER, Types.VARCHAR }, new int[] { Types.INTEGER });
		try {
			db.doUpdateByTransaction(sqls, args, types);
			fail();
		} catch (SQLException e) {
			// No rows means the first insert was rolled back along with the failed statement.
			assertEquals(0, db.doQuery("select mainid from puser", new Object[0]).size());
		}
	}
}
