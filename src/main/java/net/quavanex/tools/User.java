/*
 * Looks up user records in the puser table by numeric id or by account string, and maps users to
 * departments through the orgtree table. Queries run through DbBase.doQuery with ? placeholders,
 * and columns are read with DbMapUtil.getValue, which is given a default. Several methods take ids
 * joined by '$' and build an IN clause with one placeholder for each token that parses as an
 * integer. getUserLeader chains getUserDeptId with Org.getJobTitle, while getUserJobTitleDeptId
 * reads current duties from user_duty. The methods that query directly return an empty string or
 * list when nothing matches.
 */
package net.quavanex.tools;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.quavanex.db.DbBase;
import net.quavanex.db.DbMapUtil;

public class User extends DbBase{

	public User() {

	}

	/**
	 * If several rows share the mainid, only the first is used; no row gives "".
	 */
	public String getUserName(int userId) throws SQLException {
		String sql = "select userName from puser where mainid = ?";
		Object[] args = { userId };
		List<Map<String, Object>> tbls = doQuery(sql, args);
		if (tbls.size() > 0) {
			Map<String, Object> row = tbls.get(0);
			String userName = DbMapUtil.getValue(row, "userName", "");
			return userName;
		}
		return "";

	}

	/**
	 * Same lookup as getUserName(int) but returns the account column.
	 */
	public String getAccount(int userId) throws SQLException {
		String sql = "select account from puser where mainid = ?";
		Object[] args = { userId };
		List<Map<String, Object>> tbls = doQuery(sql, args);
		if (tbls.size() > 0) {
			Map<String, Object> row = tbls.get(0);
			String account = DbMapUtil.getValue(row, "account", "");
			return account;
		}
		return "";

	}

	/**
	 * The account is trimmed first so surrounding spaces don't miss a match; a null account is
	 * passed on as null.
	 */
	public String getUserName(String account) throws SQLException {
		if (account != null)
			account = account.trim();
		String sql = "select userName from puser where account = ?";
		Object[] args = { account };
		List<Map<String, Object>> tbls = doQuery(sql, args);
		if (tbls.size() > 0) {
			Map<String, Object> row = tbls.get(0);
			String userName = DbMapUtil.getValue(row, "userName", "");
			return userName;
		}
		return "";

	}

	/**
	 * For "12$abc$34", the token "abc" fails to parse and is dropped, so the query becomes "mainid
	 * in(?,?)" with 12 and 34. Names come back comma-joined in the order the database returns
	 * them, which need not match the input order, and an unknown id adds nothing.
	 */
	public String getUserNames(String userIds) throws SQLException {
		if (userIds != null) {
			String[] uid = userIds.split("\\$");
			List<Integer> lUids = new ArrayList<Integer>();
			for (int i = 0; i < uid.length; i++) {
				try {
					lUids.add(Integer.parseInt(uid[i]));
				} catch (Exception ex) {
				}
			}
			// When no token parsed, no query runs, since an IN list with no placeholders would not
			// be valid SQL.
			if (lUids.size() > 0) {
				StringBuilder sql = new StringBuilder();
				sql.append("select userName from puser where  mainid in(");

				for (int i = 0; i < lUids.size(); i++) {
					if (i > 0)
						sql.append(",");
					sql.append("?");
				}
				sql.append(")");
				List<Map<String, Object>> tbls = doQuery(sql.toString(),
						lUids.toArray());
				StringBuilder userName = new StringBuilder();
				for (int i = 0; i < tbls.size(); i++) {
					Map<String, Object> row = tbls.get(i);
					if (i > 0)
						userName.append(",");
					userName.append(DbMapUtil.getValue(row, "userName", ""));
				}
				return userName.toString();
			} else {
				return "";
			}

		} else {
			return "";
		}

	}

	/**
	 * Resolves users to departments in two queries. Type-6 nodes for the users give '$'-separated
	 * ancestor ids, and those ancestors that are type-4 nodes give their nodeptr as department
	 * ids. The result is deduplicated and kept in first-seen order, and it is empty when no id
	 * parses or no ancestor is found.
	 */
	private List<Integer> getUserDeptId(String userIds) throws SQLException {
		List<Integer> userDeptId = new ArrayList<Integer>();
		if (userIds != null) {
			String[] uid = userIds.split("\\$");
			List<Integer> lUids = new ArrayList<Integer>();
			for (int i = 0; i < uid.length; i++) {
				try {
					lUids.add(Integer.parseInt(uid[i]));
				} catch (Exception ex) {
				}
			}
			if (lUids.size() > 0) {
				StringBuilder sql = new StringBuilder();
				sql.append("select ancestor from orgtree where nodetype = 6  and nodeptr in(");
				for (int i = 0; i < lUids.size(); i++) {
					if (i > 0)
						sql.append(",");
					sql.append("?");
				}
				sql.append(")");
				List<Map<String, Object>> tbls = doQuery(sql.toString(),
						lUids.toArray());
				List<Integer> treeId = new ArrayList<Integer>();
				for (int i = 0; i < tbls.size(); i++) {
					Map<String, Object> row = tbls.get(i);
					String ancestor = DbMapUtil.getValue(row, "ancestor", "");
					String[] ancestorIds = ancestor.split("\\$");
					// The try wraps the whole loop, so one bad token stops parsing the rest of
					// that row but keeps the ids read before it. For example, "5$x$9" adds only 5.
					try {
						for (String id : ancestorIds) {
							int tint = Integer.parseInt(id);
							if (!treeId.contains(tint))
								treeId.add(tint);
						}
					} catch (Exception ex) {
					}
				}
				if (treeId.size() > 0) {
					// Clears the builder so the first query's text is not carried into the second.
					sql.delete(0, sql.length());
					sql.append("select nodeptr from orgtree where  nodetype = 4 and mainid in (");
					for (int i = 0; i < treeId.size(); i++) {
						if (i > 0)
							sql.append(",");
						sql.append("?");
					}
					sql.append(")");
					tbls = doQuery(sql.toString(), treeId.toArray());
					for (int i = 0; i < tbls.size(); i++) {
						Map<String, Object> row = tbls.get(i);
						int deptid = DbMapUtil.getValue(row, "nodeptr", 0);
						if (!userDeptId.contains(deptid))
							userDeptId.add(deptid);
					}
					return userDeptId;
				} else {
					return userDeptId;
				}
			} else {
				return userDeptId;
			}
		} else {
			return userDeptId;
		}
	}

	/**
	 * Department ids are found first and then passed to Org.getJobTitle with the job title; the
	 * result is whatever that call returns.
	 */
	public List<Integer> getUserLeader(String userIds, String jobTitle)
			throws SQLException {
		List<Integer> deptids = getUserDeptId(userIds);
		Org org = new Org();
		return org.getJobTitle(deptids, jobTitle);
	}

	/**
	 * Only duties still in force count: undutytime is null or later than sysdate. The args are
	 * bound in placeholder order, dutyclass first and then userid. One entry is added per matching
	 * row, so the list can hold duplicates.
	 */
	public List<Integer> getUserJobTitleDeptId(int userId, String jobTitle)
			throws SQLException {
		List<Integer> deptId = new ArrayList<Integer>();
		StringBuilder sql = new StringBuilder();
		sql.append("select orgid,userid from user_duty ");
		sql.append("where user_duty.dutyclass =? and  (user_duty.undutytime is null or  user_duty.undutytime >sysdate)");
		sql.append(" and userid =?");
		Object[] args = { jobTitle, userId };
		List<Map<String, Object>> tbls = doQuery(sql.toString(), args);
		for (int i = 0; i < tbls.size(); i++) {
			Map<String, Object> row = tbls.get(i);
			int orgId = DbMapUtil.getValue(row, "orgid", 0);
			deptId.add(orgId);
		}
		return deptId;
	}

	/**
	 * Manual check that prints one user's departments for a fixed duty class, then the string Org
	 * builds from them.
	 */
	public static void main(String[] args) throws SQLException {
		User user = new User();
		Org org = new Org();

		System.out.println(user.getUserJobTitleDeptId(262357, "所长"));
		String w = org.getAllDetpLikeString(
				user.getUserJobTitleDeptId(262357, "所长"), "contradept");
		System.out.println(w);

	}

}
