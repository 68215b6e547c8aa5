/*
 * Runs one fixed document tree through DocTree and DoctreeForOldSystem from the factory and
 * through DocTreeOld built directly. Each is expected to give the same children, names, icons,
 * urls and per-type listings, despite their different argument lists. The @Before method reseeds
 * the rows before every test, and most tests then insert and rename a node 107 and check the table
 * directly.
 */
package net.ralnebex.file.dba.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import net.quavanex.db.TestDb;
import net.ralnebex.file.dba.DbaFactory;

/**
 * The document tree in its three versions. Each node's truetype equals its mainid, so the joins on
 * either column find the same project, drawing, document and volume rows.
 */
public class DocTreeTest {

	@Before
	public void rows() throws Exception {
		// The columns are mainid, nodename, parentid, nodetype, ancestor, orderid, truetype and
		// isout. The ancestor text lists the ids above a node, each followed by $, as in 100$102$
		// for 104.
		String node = "insert into doctree (mainid, nodename, parentid, nodetype, ancestor, orderid, truetype, isout) values ";
		// Five children of 100 are seeded and four are expected back from getChild. 105 is the
		// only one with isout 1.
		TestDb.reset(node + "(101, 'Bridge', 100, 1, '100$', 1, 101, 0)",
				node + "(102, 'Plan', 100, 2, '100$', 2, 102, 0)",
				node + "(103, 'Spec', 100, 3, '100$', 3, 103, 0)",
				node + "(106, 'Vol', 100, 4, '100$', 4, 106, 0)",
				node + "(105, 'Hidden', 100, 3, '100$', 5, 103, 1)",
				node + "(104, 'Sheet', 102, 2, '100$102$', 1, 104, 0)",
				"insert into doc_projectinfo values (101, 'Bridge', 'City', 'P7', 1, 0, 2, 0)",
				"insert into doc_drawing (commonid, picname, picnumber, reservenumber) values (102, 'Plan', 'A12', '5')",
				"insert into doc_document values (103, 'Spec', 'D7', 2)",
				"insert into doc_specialinfo values (106, 'S1', 'Structure')");
	}

	@Test
	public void docTree() throws Exception {
		DocTree tree = DbaFactory.getInstance().getDocTree();
		List<Map<String, Object>> children = tree.getChild(100);
		assertEquals(4, children.size());
		assertEquals("101", children.get(0).get("MAINID").toString());
		// HASCHILD appears only on nodes that have children and holds the node's own id: 102 has
		// 104 under it, while 101 has nothing.
		assertFalse(children.get(0).containsKey("HASCHILD"));
		assertEquals("102", children.get(1).get("HASCHILD").toString());
		assertEquals("Plan", children.get(1).get("NODENAME"));
		assertFalse(tree.isleaf(102));
		assertTrue(tree.isleaf(101));

		// The int overload gives the bare name. The String overload joins client name, project
		// name and project id with underscores.
		assertEquals("Bridge", tree.getProjectName(101));
		assertEquals("City_Bridge_P7", tree.getProjectName("101"));
		// Drawing and document names put the number first: picnumber A12 before picname Plan, and
		// document number D7 before Spec.
		assertEquals("A12_Plan", tree.getDrawingName("", "102"));
		assertEquals("D7_Spec", tree.getDocumentName("", "103"));
		assertEquals("S1", tree.getSpecialinfoName("", "106"));
		assertEquals("Structure", tree.getSpecialinfoName2("", "106"));
		assertEquals("_green", tree.getProjectIcon("", "101"));
		assertEquals("_gray", tree.getDocumentIcon("", "103"));
		// For the same node 102 the second argument decides the answer: "-3" is expected to give
		// true and "1" false.
		assertTrue(tree.isAttachNull("", "-3", 102));
		assertFalse(tree.isAttachNull("", "1", 102));
		assertEquals(2, tree.getProjectUrl("", "", "101").flag3);
		assertNull(tree.getProjectUrl("", "", "999"));
		assertEquals("Plan", tree.getSomeSpecialOnNodePic(102).get(0).get("PICNAME"));
		assertEquals("P7", tree.getSomeSpecialOnNodeProject(101).get(0).get("PROJECTID"));

		// The per-type listings take the parent id and the node type, and each row carries columns
		// of the matching detail table.
		assertEquals("City", tree.getProjectNodesInfo(100, 1).get(0).get("CLIENTNAME"));
		assertEquals("A12", tree.getPicNodesInfo(100, 2).get(0).get("PICNUMBER"));
		// Only one row is expected, although 103 and 105 both have node type 3 and truetype 103.
		assertEquals(1, tree.getDocumentNodesInfo(100, 3).size());
		assertEquals("S1", tree.getJuanCeNodesInfo(100, 4).get(0).get("SPECIALID"));
		assertEquals("Structure", tree.getSpecialNodesInfo(100, 4).get(0).get("SPECNAME"));

		assertFalse(tree.treeIsExist(107));
		tree.insertDocTree(107, "New", 100, 2, "100$", 0, 9, 1);
		assertTrue(tree.treeIsExist(107));
		tree.updateNodeNameOrderid("Renamed", 107, 8);
		assertEquals("Renamed", TestDb.value("select nodename from doctree where mainid = 107"));
		// The second argument is the node type, read back as 5. In both update calls the name
		// comes first and the mainid third.
		tree.updateNodeNameNodeIdOrderId("Again", 5, 107, 7);
		assertEquals("5", TestDb.value("select nodetype from doctree where mainid = 107").toString());
	}

	@Test
	public void garbageIsRootRowsWithoutNegativeIdAndAncestor() throws Exception {
		// Of the five rows only -3 and 6 should survive. -4 goes for its null ancestor, 5 for its
		// non-negative id under parent 0, and 0 even though its parent is 7.
		TestDb.reset("insert into doctree (mainid, parentid, ancestor) values (-3, 0, '0$')",
				"insert into doctree (mainid, parentid, ancestor) values (-4, 0, null)",
				"insert into doctree (mainid, parentid, ancestor) values (5, 0, '0$')",
				"insert into doctree (mainid, parentid, ancestor) values (0, 7, '7$')",
				"insert into doctree (mainid, parentid, ancestor) values (6, 7, '7$')");
		DbaFactory.getInstance().getDocTree().delectGarbage();
		// listagg within group joins the remaining ids in order, so one string comparison checks
		// the whole table.
		assertEquals("-3,6", TestDb.value("select listagg(mainid, ',') within group (order by mainid) from doctree"));
	}

	@Test
	public void docTreeForOldSystem() throws Exception {
		// This class drops the leading table argument from the name methods and takes the id first
		// in getProjectUrl. It keeps that argument for getDocumentIcon and isAttachNull.
		DoctreeForOldSystem tree = DbaFactory.getInstance().getDocTreeForOldSystem();
		List<Map<String, Object>> children = tree.getChild(100);
		assertEquals(4, children.size());
		assertEquals("102", children.get(1).get("HASCHILD").toString());
		assertTrue(tree.isleaf(103));
		assertTrue(tree.treeIsExist(105));
		assertEquals("Bridge", tree.getProjectName(101));
		assertEquals("City_Bridge_P7", tree.getProjectName("101"));
		assertEquals("A12_Plan", tree.getDrawingName("102"));
		assertEquals("D7_Spec", tree.getDocumentName("103"));
		assertEquals("S1", tree.getSpecialinfoName("106"));
		assertEquals("Structure", tree.getSpecialinfoName2("106"));
		assertEquals("_green", tree.getProjectIcon("101"));
		assertEquals("_gray", tree.getDocumentIcon("", "103"));
		assertFalse(tree.isAttachNull("", "1", 102));
		assertEquals(1, tree.getProjectUrl("101", "").flag1);
		assertEquals("A12", tree.getSomeSpecialOnNodePic(102).get(0).get("PICNUMBER"));
		assertEquals("City", tree.getSomeSpecialOnNodeProject(101).get(0).get("CLIENTNAME"));
		assertEquals("P7", tree.getProjectNodesInfo(100, 1).get(0).get("PROJECTID"));
		assertEquals("Plan", tree.getPicNodesInfo(100, 2).get(0).get("PICNAME"));
		assertEquals("Spec", tree.getDocumentNodesInfo(100, 3).get(0).get("DNAME"));
		assertEquals("S1", tree.getJuanCeNodesInfo(100, 4).get(0).get("SPECIALID"));
		assertEquals("Structure", tree.getSpecialNodesInfo(100, 4).get(0).get("SPECNAME"));
		tree.insertDocTree(107, "New", 100, 2, "100$", 0, 9, 1);
		tree.updateNodeNameOrderid("Renamed", 107, 8);
		tree.updateNodeNameNodeIdOrderId("Again", 5, 107, 7);
		assertEquals("Again", TestDb.value("select nodename from doctree where mainid = 107"));
		// 107 sits under 100, not 0, so the garbage sweep is expected to keep it.
		tree.delectGarbage();
		assertTrue(tree.treeIsExist(107));
	}

	@Test
	public void docTreeOld() throws Exception {
		// This class is built directly rather than from the factory, and its getChild returns raw
		// maps.
		DocTreeOld tree = new DocTreeOld();
		List<Map> children = tree.getChild(100);
		assertEquals(4, children.size());
		assertEquals("102", children.get(1).get("HASCHILD").toString());
		assertTrue(tree.isleaf(101));
		assertEquals("Bridge", tree.getProjectName(101));
		assertEquals("City_Bridge_P7", tree.getProjectName("101"));
		// Here the first argument is a table name, given in mixed case. The other classes get ""
		// in that place.
		assertEquals("A12_Plan", tree.getDrawingName("doc_Drawing", "102"));
		assertEquals("D7_Spec", tree.getDocumentName("doc_Document", "103"));
		assertEquals("S1", tree.getSpecialinfoName("", "106"));
		assertEquals("Structure", tree.getSpecialinfoName2("", "106"));
		assertEquals("_green", tree.getProjectIcon("", "101"));
		assertEquals("_gray", tree.getDocumentIcon("", "103"));
		assertTrue(tree.isAttachNull("", null, 102));
		assertEquals(2, tree.getProjectUrl("", "", "101").flag3);
		assertEquals("5", tree.getSomeSpecialOnNodePic(102).get(0).get("RESERVENUMBER"));
		assertEquals("Bridge", tree.getSomeSpecialOnNodeProject(101).get(0).get("PROJECTNAME"));
		assertEquals(1, tree.getProjectNodesInfo(100, 1).size());
		assertEquals(1, tree.getPicNodesInfo(100, 2).size());
		assertEquals(1, tree.getDocumentNodesInfo(100, 3).size());
		assertEquals("S1", tree.getJuanCeNodesInfo(100, 4).get(0).get("SPECIALID"));
		assertEquals("Structure", tree.getSpecialNodesInfo(100, 4).get(0).get("SPECNAME"));
		assertTrue(tree.colExist("doc_specialinfo", "specName"));
		assertFalse(tree.colExist("doc_specialinfo", "nothing"));
		tree.insertDocTree(107, "New", 100, 2, "100$", 0, 9, 1);
		tree.updateNodeNameOrderid("Renamed", 107, 8);
		tree.updateNodeNameNodeIdOrderId("Again", 5, 107, 7);
		assertTrue(tree.treeIsExist(107));
		assertEquals("Again", TestDb.value("select nodename from doctree where mainid = 107"));
		// The sweep has no assertion; it only has to complete without an exception.
		tree.delectGarbage();
	}
}
