/*
 * Stand-in for rtx.RTXSvrApi, the client class of the RTX instant-messaging server, which can't be
 * had here. Written from this project's calls only. It keeps the server's departments and users in
 * a properties file, named by the system property rtx.store (default rtx-store.properties in the
 * working directory): Init() reads it and UnInit() writes it, so separate runs see the same server.
 * Answers are 0 for success and negative otherwise: -1 for an id already there, -5 for a department
 * or user that is not there, -2 when no receiver is known. Department "0" is the root, the parent
 * of top-level departments, and is never stored. Each message delivered is printed as one line.
 */
package rtx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RTXSvrApi {
	private static final String ROOT = "0";
	private static final int EXISTS = -1;
	private static final int NO_RECEIVER = -2;
	private static final int NOT_FOUND = -5;
	private static final String[] DEPT_FIELDS = { "name", "info", "parent" };
	private static final String[] USER_FIELDS = { "name", "dept", "pwd", "email", "gender", "mobile", "phone" };

	private final File store = new File(System.getProperty("rtx.store", "rtx-store.properties"));
	private final java.util.Properties data = new java.util.Properties();

	public boolean Init() {
		data.clear();
		if (!store.exists())
			return true;
		try (InputStream in = new FileInputStream(store)) {
			data.load(in);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void UnInit() {
		try (OutputStream out = new FileOutputStream(store)) {
			data.store(out, "RTX server stand-in");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int deptIsExist(String deptId) {
		return data.containsKey("dept." + deptId + ".parent") ? 0 : NOT_FOUND;
	}

	public int addDept(String deptId, String info, String name, String parentId) {
		if (ROOT.equals(deptId) || deptIsExist(deptId) == 0)
			return EXISTS;
		return putDept(deptId, info, name, parentId);
	}

	public int setDept(String deptId, String info, String name, String parentId) {
		if (deptIsExist(deptId) != 0)
			return NOT_FOUND;
		return putDept(deptId, info, name, parentId);
	}

	/**
	 * Type "1" also removes the sub-departments and the users of all of them; "0" the department
	 * alone.
	 */
	public int deleteDept(String deptId, String type) {
		if (deptIsExist(deptId) != 0)
			return NOT_FOUND;
		if ("1".equals(type)) {
			for (String child : getChildDepts(deptId))
				deleteDept(child, type);
			for (String user : getDeptUsers(deptId))
				deleteUser(user);
		}
		remove("dept." + deptId + ".", DEPT_FIELDS);
		return 0;
	}

	public String[] getChildDepts(String deptId) {
		return find("dept.", ".parent", deptId);
	}

	public String GetDeptName(String deptId) {
		return data.getProperty("dept." + deptId + ".name");
	}

	public String[] getDeptUsers(String deptId) {
		return find("user.", ".dept", deptId);
	}

	public int addUser(String loginName, String deptId, String userName, String passWord) {
		if (userIsExist(loginName) == 0)
			return EXISTS;
		if (!isKnownDept(deptId))
			return NOT_FOUND;
		put("user." + loginName + ".", USER_FIELDS, userName, deptId, passWord, "", "", "", "");
		return 0;
	}

	public int SetUserSimpleInfo(String loginName, String userName, String email, String gender, String mobile,
			String phone, String passWord) {
		if (userIsExist(loginName) != 0)
			return NOT_FOUND;
		String dept = data.getProperty("user." + loginName + ".dept");
		put("user." + loginName + ".", USER_FIELDS, userName, dept, passWord, email, gender, mobile, phone);
		return 0;
	}

	public int deleteUser(String loginName) {
		if (userIsExist(loginName) != 0)
			return NOT_FOUND;
		remove("user." + loginName + ".", USER_FIELDS);
		return 0;
	}

	public int userIsExist(String loginName) {
		return data.containsKey("user." + loginName + ".dept") ? 0 : NOT_FOUND;
	}

	/**
	 * 0 (offline) for a known user: nobody logs in to this stand-in.
	 */
	public int QueryUserState(String loginName) {
		return userIsExist(loginName);
	}

	/**
	 * A new key for a known user, null for an unknown one.
	 */
	public String getSessionKey(String loginName) {
		if (userIsExist(loginName) != 0)
			return null;
		return UUID.randomUUID().toString();
	}

	/**
	 * receivers are login names separated by commas; the unknown ones are passed over.
	 */
	public int sendNotify(String receivers, String title, String msg, String type, String delayTime) {
		return deliver("notify", receivers, "[" + title + "] " + msg);
	}

	public int sendSms(String from, String to, String msg, int saveMode, int noTitle) {
		return deliver("sms from " + from, to, msg);
	}

	private int deliver(String kind, String receivers, String text) {
		int delivered = 0;
		for (String receiver : String.valueOf(receivers).split(",")) {
			receiver = receiver.trim();
			if (receiver.length() > 0 && userIsExist(receiver) == 0) {
				System.out.println("RTX " + kind + " to " + receiver + ": " + text);
				delivered++;
			}
		}
		return delivered > 0 ? 0 : NO_RECEIVER;
	}

	private boolean isKnownDept(String deptId) {
		return ROOT.equals(deptId) || deptIsExist(deptId) == 0;
	}

	private int putDept(String deptId, String info, String name, String parentId) {
		if (!isKnownDept(parentId))
			return NOT_FOUND;
		put("dept." + deptId + ".", DEPT_FIELDS, name, info, parentId);
		return 0;
	}

	private void put(String prefix, String[] fields, String... values) {
		for (int i = 0; i < fields.length; i++)
			data.setProperty(prefix + fields[i], values[i] == null ? "" : values[i]);
	}

	private void remove(String prefix, String[] fields) {
		for (String field : fields)
			data.remove(prefix + field);
	}

	/**
	 * The ids of the keys prefix + id + suffix whose value is value.
	 */
	private String[] find(String prefix, String suffix, String value) {
		List<String> ids = new ArrayList<String>();
		for (String key : data.stringPropertyNames()) {
			if (key.startsWith(prefix) && key.endsWith(suffix) && data.getProperty(key).equals(value))
				ids.add(key.substring(prefix.length(), key.length() - suffix.length()));
		}
		return ids.toArray(new String[0]);
	}
}
