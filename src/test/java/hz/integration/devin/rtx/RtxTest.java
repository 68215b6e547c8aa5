/*
 * Exercises the RTX integration end to end: department and user calls through RtxFactory.getRtx,
 * failure reporting, a full resync by RtxSys from the orgtree and puser tables, the RtxUtil
 * helpers and the factory's switch to WithOutRtx. Each test starts from a deleted RTX store file
 * and a freshly reset database. Notification text is checked by capturing System.out with
 * TestDb.out.
 */
package hz.integration.devin.rtx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import hz.integration.devin.rtx.bean.RtxDept;
import hz.integration.devin.rtx.bean.RtxMsg;
import hz.integration.devin.rtx.bean.RtxUser;
import net.quavanex.db.TestDb;
import rtx.RTXTest;

/**
 * The RTX jobs on the server stand-in, starting from an empty store. Organisation node 3 is
 * department 2, which holds department 18272 (node 4) with users 1001 and 1002.
 */
public class RtxTest {

	@Before
	public void rows() throws Exception {
		// Deleting the file named by the rtx.store system property empties the RTX store before
		// each test.
		new File(System.getProperty("rtx.store")).delete();
		String node = "insert into orgtree (mainid, parentid, nodetype, nodename, nodeptr, orderid) values ";
		String user = "insert into puser (mainid, username, account, email, gender, disabled) values ";
		// Node type 4 marks departments and type 6 marks users; nodeptr links a node to its
		// department id or puser mainid, and user 1003 is disabled.
		TestDb.reset(node + "(3, 2, 4, 'Head office', 2, 1)", node + "(4, 3, 4, 'Project development', 18272, 1)",
				node + "(5, 4, 6, 'Demo User', 1001, 1)", node + "(6, 4, 6, 'Test User', 1002, 2)",
				node + "(7, 4, 6, 'Gone', 1003, 3)",
				user + "(1, 'System', 'sa', null, null, 0)", user + "(1001, 'Demo User', 'demo_user', 'd@x.cn', 0, 0)",
				user + "(1002, 'Test User', 'testuser', null, 1, 0)", user + "(1003, 'Gone', 'gone', null, 1, 1)");
	}

	private static RtxDept dept(String id, String parent) {
		RtxDept dept = new RtxDept();
		dept.setDeptId(id);
		dept.setDeptName("Dept " + id);
		dept.setParentDeptId(parent);
		return dept;
	}

	private static RtxUser user(String login, String deptId) {
		RtxUser user = new RtxUser();
		user.setLoginName(login);
		user.setUserName("User " + login);
		user.setDeptId(deptId);
		return user;
	}

	/**
	 * A user counts as present when isExitsUser reports success for its login name.
	 */
	private static boolean exists(String login) {
		return RtxFactory.getRtx().isExitsUser(user(login, null)).isSuccess();
	}

	@Test
	public void departmentsUsersAndMessagesThroughTheFactory() throws Exception {
		Rtx rtx = RtxFactory.getRtx();
		assertTrue(rtx instanceof Rtx2009);
		// Department 1 sits under parent 0 and department 5 under 1; setDept then gives 5 the
		// parent 0.
		assertTrue(rtx.addRtxDept(dept("1", "0")).isSuccess());
		assertTrue(rtx.addRtxDept(dept("5", "1")).isSuccess());
		assertTrue(rtx.deptExist(dept("5", null)).isSuccess());
		assertTrue(rtx.setDept(dept("5", "0")).isSuccess());
		assertTrue(rtx.addRtxUser(user("li", "5")).isSuccess());
		assertTrue(rtx.SetUserSimpleInfo(user("li", "5")).isSuccess());
		assertTrue(exists("li"));
		assertEquals(0, rtx.QueryUserState("li"));

		RtxMsg msg = new RtxMsg();
		// The receiver list ends in a comma, yet the notice still reaches li, with default title
		// and body text because neither is set.
		msg.setReceivers("li,");
		String out = TestDb.out(() -> assertTrue(rtx.sendRtxNotify(msg).isSuccess()));
		assertEquals("RTX notify to li: [无标题] 消息体为空", out.trim());
		assertEquals(0, rtx.sendSms("sa", "li", "hi", 0, 0));

		assertTrue(rtx.deleteRtxUser("li").isSuccess());
		assertFalse(exists("li"));
		assertTrue(rtx.addRtxUser(user("wu", "5")).isSuccess());
		// Deleting with the flag true removes the department's users too, so wu is gone
		// afterwards.
		assertTrue(rtx.deleteRtxDept(dept("5", null), true).isSuccess());
		assertFalse(rtx.deptExist(dept("5", null)).isSuccess());
		assertFalse(exists("wu"));
		assertTrue(rtx.dropAllDeptAndUser().isSuccess());
		assertFalse(rtx.deptExist(dept("1", null)).isSuccess());
	}

	@Test
	public void failuresAreReported() {
		Rtx rtx = RtxFactory.getRtx();
		// A department that was never added makes the user addition fail with this message.
		assertTrue(rtx.addRtxUser(user("li", "77")).getMsg().startsWith("添加用户失败"));
		assertFalse(rtx.addRtxUser(user("li", "77")).isSuccess());
		assertFalse(exists("li"));
		assertFalse(rtx.deptExist(dept("77", null)).isSuccess());
		assertFalse(rtx.setDept(dept("77", "0")).isSuccess());
		RtxMsg msg = new RtxMsg();
		msg.setReceivers("nobody");
		assertFalse(rtx.sendRtxNotify(msg).isSuccess());
	}

	@Test
	public void resyncBuildsTheOrganisation() throws Exception {
		List<String> messages = new RtxSys().RtxSysInfo();
		// Two departments and the users sa, demo_user and testuser give five messages; the
		// disabled user gone is not added.
		assertEquals(5, messages.size());
		for (String message : messages)
			assertTrue(message, message.startsWith("添加") && message.contains("成功"));
		assertTrue(exists("sa"));
		assertTrue(exists("demo_user"));
		assertFalse(exists("gone"));
		assertTrue(RtxFactory.getRtx().deptExist(dept("18272", null)).isSuccess());

		// Each main entry point runs with its output captured; the first must print one
		// 36-character string of hex digits and dashes.
		assertTrue(TestDb.out(() -> hz.integration.devin.rtx.Test.main(new String[0])).trim().matches("[0-9a-f-]{36}"));
		assertEquals("Project development", TestDb.out(() -> RTXTest.main(new String[0])).trim());
		assertEquals("RTX notify to testuser: [无标题] http://www.baidu.com",
				TestDb.out(() -> Rtx2009.main(new String[0])).trim());
	}

	@Test
	public void departmentIsAddedUnderTheGivenParent() throws Exception {
		RtxFactory.getRtx().addRtxDept(dept("2", "0"));
		assertTrue(new RtxSys().addDept(4, 2));
		String out = TestDb.out(() -> RTXTest.getUserDepid());
		// After node 4 is added under department 2, RTXTest.getUserDepid is expected to print 1.
		assertEquals("1", out.trim());
	}

	@Test
	public void rtxUtil() throws Exception {
		new RtxSys().RtxSysInfo();
		RtxUtil util = RtxUtil.getInstance();
		assertEquals(Arrays.asList("sa", "demo_user", "testuser"), new ArrayList<String>(Arrays.asList(util.getAllUser())));
		assertEquals(18272, util.getDeptId(4));
		// Node 4 maps to its nodeptr 18272, while node 5 is a user node and gives 0.
		assertEquals(0, util.getDeptId(5));
		RtxUser demo = util.getUser(1001);
		assertEquals("demo_user", demo.getLoginName());
		assertEquals("18272", demo.getDeptId());
		assertEquals("1", demo.getGender());

		String out = TestDb.out(() -> assertTrue(RtxUtil.sendNotifyToALl("Notice", "hello")));
		// Splitting on the prefix gives one more piece than there are notices, so 4 pieces mean 3
		// notices, one per synced user.
		assertEquals(3, out.split("RTX notify to ").length - 1);
		assertTrue(out.contains("RTX notify to demo_user: [Notice] hello"));
		assertTrue(TestDb.out(() -> RtxUtil.setnNotify("sa", "t", "c")).contains("RTX notify to sa: [t] c"));
		assertEquals(0, RtxUtil.sendSms("sa", "demo_user", "hi", 0, 0));

		// Once the account column changes, updateUser replaces the old login testuser with the new
		// one.
		TestDb.exec("update puser set account = 'tester' where mainid = 1002");
		assertTrue(RtxUtil.updateUser("testuser", 1002));
		assertFalse(exists("testuser"));
		assertTrue(exists("tester"));
	}

	@Test
	public void useRtxOffGivesWithOutRtx() throws Exception {
		File dir = Files.createTempDirectory("pmis").toFile();
		try (FileWriter w = new FileWriter(new File(dir, "PMIS.properties"))) {
			w.write("useRtx=0\n");
		}
		// The temporary directory comes first, so a PMIS.properties lookup through the new loader
		// finds useRtx=0 before any other copy.
		List<URL> urls = new ArrayList<URL>();
		urls.add(dir.toURI().toURL());
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			urls.add(new File(entry).toURI().toURL());
		// With the platform loader as parent, RtxFactory and its dependencies load again from
		// these URLs, so no static state of the factory already loaded is reused.
		try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
			Object rtx = loader.loadClass(RtxFactory.class.getName()).getMethod("getRtx").invoke(null);
			assertEquals(WithOutRtx.class.getName(), rtx.getClass().getName());
		}
	}
}
