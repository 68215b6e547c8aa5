/*
 * Checks the Org and User tools on a small organisation tree and a set of duty rows, where
 * ancestor paths are dollar-separated node ids. Results whose order is not fixed are compared in
 * sorted form or against either order.
 */
package net.quavanex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import net.quavanex.db.TestDb;

/**
 * Department 3 (tree node 20) holds department 7 (node 21), which holds user 262357 (node 30).
 * Department 11 sits under node 120, whose id holds the digits of node 20.
 */
public class OrgUserTest {

	@Before
	public void rows() throws Exception {
		String node = "insert into orgtree (mainid, parentid, nodetype, nodename, nodeptr, ancestor) values ";
		// Of the three 所长 duties, 501's ended in the past, 500's ends one day ahead and 262357's
		// has no end.
		TestDb.reset("insert into orgnization values (3, 'Design')", "insert into orgnization values (7, 'Survey')",
				node + "(20, 2, 4, 'Design', 3, '2$')", node + "(21, 20, 4, 'Survey', 7, '2$20$')",
				node + "(30, 21, 6, 'Li', 262357, '2$20$21$')", node + "(121, 120, 4, 'Other', 11, '2$120$')",
				"insert into puser (mainid, username, account) values (262357, 'Li', 'li')",
				"insert into puser (mainid, username, account) values (500, 'Wang', 'wang')",
				"insert into user_duty values (7, 262357, '所长', null)",
				"insert into user_duty values (3, 500, '所长', sysdate + 1)",
				"insert into user_duty values (3, 501, '所长', date '2000-01-01')");
	}

	@Test
	public void org() throws Exception {
		Org org = new Org();
		assertEquals("Design", org.getOrgName(3));
		assertEquals("", org.getOrgName(99));
		// The non-numeric x between the dollars is skipped, leaving the names for 3 and 7.
		String names = org.getOrgName("3$x$7");
		assertTrue(names.equals("Design \u3001Survey") || names.equals("Survey \u3001Design"));
		// Department 11 stays out, although its path "2$120$" contains the text "20$".
		assertEquals(Arrays.asList(3, 7), org.getDeptWhitChild(3));
		assertEquals(Collections.emptyList(), org.getDeptWhitChild(99));
		assertEquals("deptid in (3,7) ", org.getAllDetpWhereString(3, "deptid"));
		// Each department id gives two patterns: one for the id inside a path and one for a path
		// that starts with it.
		String like = "(c like '%$3$%' or c like '3$%'  or c like '%$7$%' or c like '7$%' ) ";
		assertEquals(like, org.getAllDetpLikeString(3, "c"));
		assertEquals(like, org.getAllDetpLikeString(Arrays.asList(3), "c"));
		// department 7 widened with its ancestor department 3; the ended duty of 501 is left out
		assertEquals(Arrays.asList(500, 262357), sorted(org.getJobTitle("7", "所长")));
	}

	@Test
	public void user() throws Exception {
		User user = new User();
		assertEquals("Li", user.getUserName(262357));
		assertEquals("li", user.getAccount(262357));
		// The login lookup ignores surrounding spaces.
		assertEquals("Li", user.getUserName(" li "));
		assertEquals("", user.getUserName(1));
		String names = user.getUserNames("262357$ab$500");
		assertTrue(names.equals("Li,Wang") || names.equals("Wang,Li"));
		// Leaders come from the user's department 7 and its ancestor 3, leaving out the ended
		// duty.
		assertEquals(Arrays.asList(500, 262357), sorted(user.getUserLeader("262357", "所长")));
		assertEquals(Arrays.asList(7), user.getUserJobTitleDeptId(262357, "所长"));
		String out = TestDb.out(() -> User.main(new String[0]));
		assertTrue(out.contains("[7]"));
		assertTrue(out.contains("(contradept like '%$7$%' or contradept like '7$%' ) "));
	}

	/**
	 * Returns a sorted copy and leaves the given list as it was.
	 */
	private List<Integer> sorted(List<Integer> list) {
		List<Integer> copy = new ArrayList<Integer>(list);
		Collections.sort(copy);
		return copy;
	}
}
