/*
 * Seeds role grants, user-role links, frame and flow links and an org tree. It then checks how
 * RoleInterface resolves a user's rights on a model, which users hold a right, and which org nodes
 * and roles a user manages.
 */
package net.ralnebex.file.dba.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import net.quavanex.db.TestDb;
import net.ralnebex.file.dba.DbaFactory;

public class RoleInterfaceTest {

	@Test
	public void rights() throws Exception {
		TestDb.reset("insert into role_roleofauths values (1, 'Docs', 5)",
				"insert into role_roleofauths values (2, 'Docs', 3)",
				"insert into role_roleofauths values (1, 'RootFrame', 15)",
				"insert into user_usertorole values (10, 1)", "insert into user_usertorole values (11, 2)",
				"insert into pdmuser values (10)", "insert into pdmuser values (11)",
				"insert into frame_frametree values (1, 'RootFrame', null)",
				"insert into frame_frametree values (2, 'ChildFrame', 1)",
				"insert into frame_frametomodel values (2, 'Docs')",
				"insert into flow_template values ('flowA', 'Docs')", "insert into frame_frametoflow values (1, 'flowA')",
				"insert into role values (1, 1)", "insert into role values (2, 0)",
				"insert into orgtree (mainid, parentid, nodetype, nodeptr) values (50, 40, 5, 1)",
				"insert into orgtree (mainid, parentid, nodetype, nodeptr) values (51, 40, 5, 2)",
				"insert into orgtree (mainid, parentid, nodetype, nodeptr) values (52, 40, 21, 0)",
				"insert into orgtree (mainid, parentid, nodetype, nodeptr) values (53, 52, 5, 3)",
				"insert into orgtree (mainid, parentid, nodetype, nodeptr) values (54, 40, 6, 10)");
		RoleInterface ri = DbaFactory.getInstance().getRoleInterface();

		// direct grant, then the flow frame 1, then the model frame 2 and its parent 1
		assertEquals(Arrays.asList("5", "15", "15"), ri.getUserAuth(10, "Docs"));
		// Role 1 holds Docs as 5 (binary 101) and role 2 as 3 (binary 011). Right 1 is in both,
		// giving users 10 and 11, while right 2 is only in 3, giving 11 alone.
		assertEquals(Arrays.asList("10", "11"), sorted(ri.getUsersByAuth("Docs", 1)));
		assertEquals(Arrays.asList("11"), ri.getUsersByAuth("Docs", 2));

		// Expected true for user 1 on any model, and for any user when the right asked for is 0.
		assertTrue(ri.checkUserAuth(1, "Anything", 8));
		assertTrue(ri.checkUserAuth(12, "Docs", 0));
		// User 10 passes for right 4 but not for right 2. This matches the bits of the direct
		// grant 5, although the frame grants of 15 hold both.
		assertTrue(ri.checkUserAuth(10, "Docs", 4));
		assertFalse(ri.checkUserAuth(10, "Docs", 2));
		assertTrue(ri.checkExAuth(10, 2, 15));
		assertFalse(ri.checkExAuth(11, 2, 1));
		assertEquals(Arrays.asList("15"), ri.getExAuth(10, 2));

		assertEquals(Collections.singletonMap("RootFrame", "15"), ri.getAllMngModels(10));
		assertEquals(Collections.singletonMap("Docs", "3"), ri.getAllMngModels(11));
		assertEquals(2, ri.getAllAuthedModel(10).size());
		assertEquals("1", ri.getAllAuthedModel(10).get("Docs"));

		assertEquals(Arrays.asList("40"), ri.getAllManagedIds(10));
		// The roles come from the type-5 nodes under 40, including 53, which is reached through
		// the type-21 node 52. The type-6 node 54 adds none.
		assertEquals(Arrays.asList("1", "2", "3"), sorted(ri.getSubRoles(40)));
		assertEquals(Arrays.asList("1", "2", "3"), sorted(ri.getAllManagedRoles(10)));
		assertTrue(ri.getAllManagedRoles(11).isEmpty());
	}

	/**
	 * Copies the raw list into strings and sorts it, so results with no fixed order can be
	 * compared.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private List<String> sorted(List list) {
		List<String> copy = new ArrayList<String>(list);
		Collections.sort(copy);
		return copy;
	}
}
