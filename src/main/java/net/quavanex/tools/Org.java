/*
 * Resolves organization names, department subtrees and job holders from the orgnization, orgtree
 * and user_duty tables through DbBase's parameterized doQuery. Department lists arrive as
 * '$'-separated id strings and are parsed leniently, skipping tokens that are not integers.
 * Subtree lookup maps a department id (nodeptr) to its type-4 tree node (mainid) and finds
 * descendants whose ancestor path contains that mainid. The where and like builders turn the
 * result into SQL fragments. getJobTitle widens departments to their ancestors before querying
 * duties.
 */
package net.quavanex.tools;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.quavanex.db.DbBase;
import net.quavanex.db.DbMapUtil;

public class Org extends DbBase {

	/**
	 * Uses only the first matching row; no row gives an empty string.
	 */
	public String getOrgName(int deptId) throws SQLException{
		String sql = "select orgname from orgnization where mainid = ?";
		Object[] args = {deptId};
		List<Map<String,Object>> tbls = this.doQuery(sql, args);
		if(tbls.size()>0){
			Map<String,Object> row = tbls.get(0);
			return DbMapUtil.getValue(row, "orgname", "");
		}
		return "";
	}
	public String getOrgName(String deptIds) throws SQLException{
		if(deptIds==null||deptIds.length()==0)
			return "";
		// For example "3$x$7" parses to 3 and 7 with x dropped; input with no integers returns an
		// empty string without querying.
		String ids[] = deptIds.split("\\$");
		List<Integer> idList = new ArrayList<Integer>();
		for(int i=0;i<ids.length;i++){
			try{
				idList.add(Integer.parseInt(ids[i]));
			}catch(Exception e){
				
			}
		}
		if(idList.size()>0){
			StringBuilder sql = new StringBuilder();
			sql.append("select orgname from orgnization where mainid in (");
			for(int i=0;i<idList.size();i++){
				if(i>0)
					sql.append(",");
				sql.append('?');
			}
			sql.append(")");
			List<Map<String,Object>> tbls = this.doQuery(sql.toString(), idList.toArray());
			StringBuilder orgNames  = new StringBuilder();
			for(int i=0;i<tbls.size();i++){
				Map<String,Object> row = tbls.get(i);
				orgNames.append(DbMapUtil.getValue(row, "orgname", ""));
				// Names are joined with a space and an ideographic comma, in the order the rows
				// come back rather than the input order.
				if(i!=tbls.size()-1)
					orgNames.append(" \u3001");
			}
			return orgNames.toString();
		}
		return "";
	}
	
	/**
	 * Returns an empty list, not even parentId, when the parent has no type-4 orgtree node.
	 * Otherwise parentId comes first, then every type-4 node whose '$'-separated ancestor list holds
	 * the parent's mainid.
	 */
	public List<Integer> getDeptWhitChild(int parentId) throws SQLException{
		String sql = "select mainid from orgtree where nodeptr = ? and nodetype = 4";
		List<Map<String,Object>> tbls = super.doQuery(sql, new Object[]{parentId});
		List<Integer> depts = new ArrayList<Integer>();
		if(tbls.size()>0){
			depts.add(parentId);
			// If several type-4 nodes share the parent id, only the first node's mainid is used.
			Map<String,Object> row= tbls.get(0);
			int mainid = DbMapUtil.getValue(row, "mainid",0);
			// The two patterns match mainid only as a whole path element, either after a '$'
			// ('%$5$%') or at the start ('5$%'), so an element such as 15 does not match 5.
			sql = "select nodeptr from orgtree where (orgtree.ancestor like ? or orgtree.ancestor like ?) and nodetype =4";
			tbls = super.doQuery(sql, new Object[]{"%$" + mainid + "$%", mainid + "$%"});
			for(int i=0;i<tbls.size();i++){
				row= tbls.get(i);
				int nodeptr = DbMapUtil.getValue(row, "nodeptr", 0);
				depts.add(nodeptr);
			}
			return depts;
		}else
			return depts;
	}

	/**
	 * The numbers are written straight into the fragment: parent 5 with children 8 and 9 and
	 * colName dept gives "dept in (5,8,9) ". colName is inserted as given.
	 */
	public String getAllDetpWhereString(int parentId,String colName) throws SQLException{
		List<Integer> child = this.getDeptWhitChild(parentId);
		if(child.size()==0)
			return "";
		StringBuilder sql = new StringBuilder();
		sql.append(colName);
		sql.append(" in (");
		for(int i=0;i<child.size();i++){
			if(i>0)
				sql.append(',');
			sql.append(child.get(i).intValue());
		}
		sql.append(") ");
		return sql.toString();
	}
	
	/**
	 * Children of all given depts are concatenated and duplicates are kept. Each id adds two
	 * patterns, e.g. 5 gives col like '%$5$%' or col like '5$%'. The result is wrapped in
	 * parentheses so it can be ANDed.
	 */
	public String getAllDetpLikeString(List<Integer> depts,String colName) throws SQLException{
		if(depts.size()==0)
			return "";
		List<Integer> child = new ArrayList<Integer>();
		for(int i=0;i<depts.size();i++){
			List<Integer> c = this.getDeptWhitChild(depts.get(i));
			child.addAll(c);
		}
		// No depts, or no matching tree nodes, gives an empty string, so callers can leave the
		// condition out.
		if(child.size()==0)
			return "";
		StringBuilder sql = new StringBuilder();
		sql.append("(");
		for(int i=0;i<child.size();i++){
			if(i>0)
				sql.append(" or ");
			sql.append(colName);
			sql.append(" like '%$");
			sql.append(child.get(i).intValue());
			sql.append("$%' or ");
			sql.append(colName);
			sql.append(" like '");
			sql.append(child.get(i).intValue());
			sql.append("$%' ");
		}
		sql.append(") ");
		return sql.toString();
	}
	
	/**
	 * Single-parent form of the list overload; it builds the same pattern pair for each id
	 * returned by getDeptWhitChild.
	 */
	public String getAllDetpLikeString(int parentId,String colName) throws SQLException{
		List<Integer> child = this.getDeptWhitChild(parentId);
		if(child.size()==0)
			return "";
		StringBuilder sql = new StringBuilder();
		sql.append("(");
		for(int i=0;i<child.size();i++){
			if(i>0)
				sql.append(" or ");
			sql.append(colName);
			sql.append(" like '%$");
			sql.append(child.get(i).intValue());
			sql.append("$%' or ");
			sql.append(colName);
			sql.append(" like '");
			sql.append(child.get(i).intValue());
			sql.append("$%' ");
		}
		sql.append(") ");
		return sql.toString();
	}
	
	/**
	 * Widens the '$'-separated departments to include their ancestor departments, then finds
	 * holders of jobTitle in any of them.
	 */
	public List<Integer> getJobTitle(String deptids,String jobTitle) throws SQLException{
		return getJobTitle(getParentDepts(deptids),jobTitle);
	}
	
	private List<Integer> getParentDepts(String depts) throws SQLException{
		List<Integer> lDepts = new ArrayList<Integer>();
		if(depts==null)
			return lDepts;
		// Null input, or no parsable ids, returns an empty list before any query; an empty string
		// splits into one empty token and ends the same way.
		String ids[]=depts.split("\\$");
		for(int i=0;i<ids.length;i++){
			try{
				lDepts.add(Integer.parseInt(ids[i]));
			}catch(Exception e){
				
			}
		}
		if(lDepts.size()>0){
			StringBuilder sql = new StringBuilder();
			sql.append("select ancestor from orgtree where nodetype = 4  and nodeptr in(");
			for(int i=0;i<lDepts.size();i++){
				if(i>0)
					sql.append(",");
				sql.append("?");
			}
			sql.append(")");
			List<Map<String,Object>> tbls = this.doQuery(sql.toString(), lDepts.toArray());
			List<Integer> treeId = new ArrayList<Integer>();
			for(int i=0;i<tbls.size();i++){
				Map<String,Object> row= tbls.get(i);
				String ancestor = DbMapUtil.getValue(row, "ancestor", "");
				// The try wraps the whole loop, so a non-numeric element stops parsing of that
				// ancestor string while keeping the ids already added from it.
				String[] a = ancestor.split("\\$");					
				try{
					for(String t:a){
						int tint = Integer.parseInt(t);
						if(!treeId.contains(tint))
							treeId.add(tint);
					}
				}catch(Exception e){
					
				}
			}
			if(treeId.size()>0){
				sql.delete(0, sql.length());
				sql.append("select nodeptr from orgtree where  nodetype = 4 and mainid in (");
				for(int i = 0;i<treeId.size();i++){
					if(i>0)
						sql.append(",");
					sql.append("?");
				}
				sql.append(")");
				tbls = this.doQuery(sql.toString(), treeId.toArray());
				for(int i=0;i<tbls.size();i++){
					Map<String,Object> row= tbls.get(i);
					int deptid = DbMapUtil.getValue(row, "nodeptr", 0);
					// Input departments stay first, and each ancestor department is added once.
					if(!lDepts.contains(deptid)){
						lDepts.add(deptid);
					}
				}	
				return lDepts;
			}else
				return lDepts;
		}else
			return lDepts;
	}
	
	
	public List<Integer> getJobTitle(List<Integer> deptids,String jobTitle) throws SQLException{		
		List<Integer> userId = new ArrayList<Integer>();
		// A null jobTitle or an empty list returns an empty list without querying.
		if(deptids.size()>0 && jobTitle!=null){
			StringBuilder sql = new StringBuilder();
			sql.append("select orgid,userid from user_duty ");
			// Only duties still open count: undutytime is null or later than the database's
			// sysdate.
			sql.append("where user_duty.dutyclass =? and  (user_duty.undutytime is null or  user_duty.undutytime >sysdate)");
			sql.append(" and orgid in (");
			for(int i=0;i<deptids.size();i++){
				if(i>0)
					sql.append(",");
				sql.append("?");
			}
			sql.append(")");
			// args[0] binds dutyclass, and the rest follow the orgid placeholders in order. A user
			// with duties in several of the orgs appears once per matching row.
			Object args[]=new Object[deptids.size()+1];
			args[0] = jobTitle;
			for(int i = 0 ;i<deptids.size();i++){
				args[i+1] = deptids.get(i);
			}
			List<Map<String,Object>> tbls = this.doQuery(sql.toString(), args);
			for(int i=0;i<tbls.size();i++){
				Map<String,Object> row= tbls.get(i);
				int uid = DbMapUtil.getValue(row, "userid",0);
				userId.add(uid);
			}			
			return userId;
		}else
			return userId;
	}
}
