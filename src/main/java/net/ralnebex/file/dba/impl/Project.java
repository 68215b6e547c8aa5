/*
 * Reads and writes maintenance requests for projects through the query and update helpers
 * inherited from DbBase. Each method builds one SQL statement with ? placeholders and an argument
 * array in matching order. A request row in hz_maintenance_info moves through status values:
 * saveDistribute assigns it to a user and moves it from 0 to 1, then saveSolution records a
 * solution and moves it from 1 to 2. Each update is guarded by the prior status, so the two steps
 * must run in that order. The listing methods select requests by these statuses, and
 * getMaintenaceView(SpiltPage) fills a page object from a row count plus a rownum window.
 */
package net.ralnebex.file.dba.impl;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.quavanex.db.DbBase;
import net.quavanex.maintence.InfoInput;
import net.quavanex.maintence.MaintenanceFee;
import net.quavanex.util.text.ParseUtil;
import net.ralnebex.file.dba.SpiltPage;

/**
 * Declares no fields of its own, so all work goes through the inherited doQuery, doUpData and
 * doUpdateByTransaction calls, and result rows are read by upper-case column keys.
 */
public class Project extends DbBase {

	/**
	 * Maps every project id to its name. The id arrives as a BigDecimal and is narrowed with
	 * intValue. A later row with the same id replaces an earlier one, and a null name would make
	 * Hashtable.put throw NullPointerException.
	 */
	public Map<Integer,String> getProjectNames() throws SQLException{
		String sql = "select flow_huizhi_xiangmu.prjid,flow_huizhi_xiangmu.xmmc from flow_huizhi_xiangmu";
		List<Map<String, Object>> table = doQuery(sql, new Object[0]);
		
		Map<Integer,String> projectNames = new Hashtable<Integer, String>();
		Iterator<Map<String, Object>> tableIt = table.iterator();
		while(tableIt.hasNext()){
			Map<String, Object> tmp = tableIt.next();
			int projectid = ((BigDecimal)tmp.get("PRJID")).intValue();
			String xmmc = (String)tmp.get("XMMC");
			projectNames.put(projectid, xmmc);
		}
		
		return projectNames;
	}

	/**
	 * Returns the name from the first matching row, because the loop returns on its first pass, or
	 * null when no project has this id.
	 */
	public String getProjectName(int projectId)throws SQLException{
		String sql = "select flow_huizhi_xiangmu.xmmc from flow_huizhi_xiangmu where prjid=?";
		Object args[] = {projectId};
		List<Map<String,Object>> table = doQuery(sql,args);
		Iterator<Map<String, Object>> tableIt = table.iterator();
		while(tableIt.hasNext()){
			Map<String, Object> tmp = tableIt.next();
			String xmmc = (String)tmp.get("XMMC");
			return xmmc;
		}
		return null;
	}
	
	/**
	 * 保存客户信息
	 * @param infoInput
	 * @throws SQLException
	 */
	public void saveMaintenance(InfoInput infoInput)throws SQLException{
		// COMMON_ID comes from HZ_MAINTENANCE_SEQ.nextval, so only seven values are bound, and the
		// soft-environment text is stored in the ATTACH column.
		String sql = "insert into HZ_MAINTENANCE_INFO (COMMON_ID,PRJID, PHONE,ATTACH,ADVICE , PROMISES, LINKMAN, USERID) values(HZ_MAINTENANCE_SEQ.nextval,?,?,?,?,?,?,?)";
		Object args [] = { 	
				infoInput.getPrjId(),
				infoInput.getPhone(),
				infoInput.getSoftEnvironment(),
				infoInput.getAdvice(),
				infoInput.getPromises(),
				infoInput.getLinkman(),
				infoInput.getUserId()
		};
		// One type per argument, in the same order as the placeholders.
		int type[] = {Types.INTEGER,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.INTEGER};
		doUpData(sql, args, type);
	}
	
	
	
	
	/**
	 * 保存费用信息
	 * @param fee
	 * @throws SQLException
	 */
	public void saveMaintenaceFee(MaintenanceFee fee)throws SQLException{
		// COMMON_ID is drawn from HZ_MAINTENANCE_FREE_SEQ, which leaves seven bound values. The
		// two dates are copied into java.sql.Date so they bind as SQL DATE.
		String  sql = "insert into hz_maintenance_fee  (COMMON_ID,PRJID,START_TIME,END_TIME,FEE,RECORDID,ATTACH,LINKMAN)" +
				"values(HZ_MAINTENANCE_FREE_SEQ.nextval,?,?,?,?,?,?,?)";
		Object args[] = {fee.getPrjId(),
						new java.sql.Date(fee.getBtime().getTime()),
						new java.sql.Date(fee.getEtime().getTime()),
						fee.getMoney(),
						fee.getRecordID(),
						fee.getAttachtext(),
						fee.getLinkman()
		};
		// Both dates must be non-null before they are converted.
		int type[] = {Types.INTEGER,Types.DATE,Types.DATE,Types.DOUBLE,Types.INTEGER,Types.VARCHAR,Types.VARCHAR};
		doUpData(sql, args, type);
	}
	
	
	/**
	 * Returns rows whose position number lies in (start, end]. The inner query numbers every
	 * request with rownum before the outer filter runs, because an Oracle rownum condition with a
	 * lower bound above 1 matches nothing when applied directly. Each row adds the project name,
	 * three user names looked up from puser, a short prefix of the advice, and the project's
	 * latest fee end_time.
	 */
	public List<Map<String,Object>> getMaintenaceView(int start, int end )throws SQLException{
		StringBuilder sql = new StringBuilder();
		sql.append("select * from( ");
		sql.append("select rownum num, ");
		sql.append("m.common_id,");
		sql.append("m.prjid,");
		sql.append("xm.xmmc,");
		sql.append("(select puser.username from puser where puser.mainid = m.userid) jlr,");
		sql.append("(select puser.username from puser where puser.mainid = xm.fzr) fzr,");
		sql.append("(select puser.username from puser where puser.mainid = xm.jsr) jsr,");
		sql.append("m.intime,");
		sql.append("m.linkman,");
		sql.append("substr(m.advice, 0, 5) advice,");
		sql.append("xm.end_time ");
		sql.append("from hz_maintenance_info m ");
		// The left joins keep requests whose project or fees are missing. For those requests the
		// joined columns come back null instead of the row being dropped.
		sql.append("left join (select xm.prjid, xm.xmmc, xm.fzr, xm.jsr, fee.end_time ");
		sql.append("from flow_huizhi_xiangmu xm ");
		sql.append("left join (select prjid, max(end_time) end_time ");
		sql.append("from hz_maintenance_fee ");
		sql.append("group by prjid) fee ");
		sql.append("on fee.prjid = xm.prjid) xm ");
		sql.append("on xm.prjid = m.prjid ");
		sql.append(") where num > ? and num <= ?");
		System.out.println(start + " " + end);
		Object args [] = {start,end};
		return doQuery(sql.toString(), args);
	}
	
	/**
	 * Counts every request row and reads the count through the upper-cased alias. It returns 0 if
	 * no row comes back.
	 */
	public int getMaintenaceViewRowCount()throws SQLException{
		
		String sql = "select count(*) rowCount from hz_maintenance_info";
		List<Map<String,Object>> table = doQuery(sql, new Object[0]);
		Iterator<Map<String, Object>> tableIt = table.iterator();
		while(tableIt.hasNext()){
			Map<String, Object> tmp = tableIt.next();
			String rowCount = tmp.get("rowCount".toUpperCase()).toString();	
			if(rowCount != null){
				return ParseUtil.safeParseInt(rowCount, 0);
			}
		}
		
		return 0;
	}
	
	
	
	/**
	 * Stores the total row count on the page object, then loads one window of rows. For page 3
	 * with 10 rows per page, start is 20 and end is 30, so rows numbered 21 through 30 are
	 * returned. Page 1 gives start 0, so the window begins at the first row.
	 */
	public void getMaintenaceView(SpiltPage spiltPage) throws SQLException{
		int rowCount = getMaintenaceViewRowCount();
		spiltPage.setRowCount(rowCount);
		int start = (spiltPage.getCurrPage() - 1) * spiltPage.getPageRowCount();
		int end = start + spiltPage.getPageRowCount();
		List<Map<String, Object>> table = getMaintenaceView(start, end);

		spiltPage.setPage(table);
	}
	
	
	
	/**
	 * Lists requests whose status is any of the given values, oldest intime first, each with its
	 * project name and the latest fee end time.
	 */
	public List<Map<String,Object>> getMaintenaceWorkView(Integer[] status) throws SQLException{
		StringBuilder sql = new StringBuilder();
		sql.append("select info.prjid,");
		sql.append("(select flow_huizhi_xiangmu.xmmc from flow_huizhi_xiangmu where flow_huizhi_xiangmu.prjid = info.prjid) xmmc,");
		sql.append("info.common_id,");
		sql.append("(select max(end_time) from hz_maintenance_fee  where hz_maintenance_fee.prjid = info.prjid) end_time,");
		sql.append("info.status,");
		sql.append("substr(info.advice,0,10) advice,");
		sql.append("info.intime ");
		sql.append("from hz_maintenance_info info where status in( ");
		// Writes the status numbers into the IN list separated by commas, so {0, 1} yields "in( 0
		// , 1 )". At least one value is needed for the list to hold anything.
		for (int i = 0; i < status.length; i++) {
			sql.append(status[i]);
			if(i < status.length - 1)
				sql.append(" , ");
		}
		sql.append(" ) order by intime");
		return doQuery(sql.toString(), new Object[0]);
	}
	
	
	
	/**
	 * Lists requests at status 2, the state saveSolution sets, for projects whose jsr column
	 * equals userId. The join to the project table leaves out requests with no matching project.
	 */
	public List<Map<String,Object>> getMaintenaceWorkView(int userId)throws SQLException{
		StringBuilder sql = new StringBuilder();
		sql.append("select info.common_id,");
		sql.append("info.prjid,");
		sql.append("substr(info.advice, 0, 10) advice,");
		sql.append("info.intime,");
		sql.append("(select max(fee.end_time) from hz_maintenance_fee fee where fee.prjid = info.prjid) end_time,");
		sql.append("info.status,");
		sql.append("flow_huizhi_xiangmu.xmmc ");
		sql.append("from hz_maintenance_info info,flow_huizhi_xiangmu");
		sql.append(" where info.status = 2 ");
		sql.append("and flow_huizhi_xiangmu.prjid = info.prjid ");
		sql.append("and flow_huizhi_xiangmu.jsr = ?");
		Object[] args = {userId};
		return doQuery(sql.toString(), args);
	}
	
	
	
	/**
	 * Lists requests at status 1, the state saveDistribute sets, that have a distribution row for
	 * userId. A request distributed to the same user twice appears twice.
	 */
	public List<Map<String,Object>> getMaintenaceWorkTech(int userId)throws SQLException{
		StringBuilder sql = new StringBuilder();
		sql.append("select info.common_id,");
		sql.append("     info.prjid,");
		sql.append("     substr(info.advice, 0, 10) advice,");
		sql.append("     info.intime,");
		sql.append("     (select max(fee.end_time) " +
				" from hz_maintenance_fee fee where fee.prjid = info.prjid) end_time,");
		sql.append("     info.status,");
		sql.append("     (select xmmc from flow_huizhi_xiangmu where flow_huizhi_xiangmu.prjid = info.prjid) xmmc ");
		sql.append("from hz_maintenance_info info,");
		sql.append("     HZ_MAINTENANCE_DISTRIBUTE ");
		sql.append("where info.status = 1");
		sql.append(" \tand hz_maintenance_distribute.info_id = info.common_id");
		sql.append(" \tand hz_maintenance_distribute.userid = ?");
		Object[] args = {userId};
		return doQuery(sql.toString(), args);
	}
	
	
	
	/**
	 * Returns the child nodes of the org-tree node with the given name, each as a userName and
	 * userId pair.
	 */
	public List<Map<String,Object>> getUser()throws SQLException{
		String sql = "select v1.nodename userName,v1.nodeptr userId from vorgtree v1,vorgtree v2" +
				" where v1.parentId = v2.mainId and v2.nodename='项目开发部'";
		return doQuery(sql, new Object[0]);
	}
	
	
	
	/**
	 * Returns the first matching row. When the id has no request or its project is missing, it
	 * returns an empty Hashtable, so callers get a map rather than null.
	 */
	public Map getInfo(int common_id ) throws SQLException{
		
		StringBuilder sql = new StringBuilder();
		sql.append("select hz_maintenance_info.common_id, hz_maintenance_info.prjid,");
		sql.append(" hz_maintenance_info.attach, hz_maintenance_info.advice, hz_maintenance_info.promises,");
		sql.append("hz_maintenance_info.intime,flow_huizhi_xiangmu.xmmc ");
		sql.append(" from hz_maintenance_info ,flow_huizhi_xiangmu ");
		sql.append("where hz_maintenance_info.common_id =? and hz_maintenance_info.prjid = flow_huizhi_xiangmu.prjid");
		Object[] args = {common_id};
		List<Map<String, Object>> table = doQuery(sql.toString(), args);
		if(table.size() > 0)
			return table.get(0);
		return new Hashtable<Object,Object>();
	}
	
	
	/**
	 * Inserts the assignment and moves the request from status 0 to 1 in one doUpdateByTransaction
	 * call. Both statements, with their arguments and types, go in three parallel lists whose
	 * positions must stay in step. The update matches only a request still at status 0, so an
	 * already assigned request keeps its status while the new distribution row is still written.
	 */
	public void saveDistribute(int distribute_id, int userId , int info_id, java.util.Date endTime, String advice , String attach) throws SQLException{
		StringBuilder sql = new StringBuilder();
		sql.append("insert into hz_maintenance_distribute");
		sql.append("(COMMONID ,USERID, ADVICE, COMPLETE_TIME, ATTACH, INFO_ID, DISTRIBUTE_ID)");
		sql.append("values");
		sql.append("(HZ_MAINTENACE_DISTRIBUTE_SQL.NEXTVAL,?,?,?,?,?,?)");
		// Arguments follow the column-list order rather than the parameter order of this method.
		// endTime must be non-null for getTime.
		Object[] args = {userId, advice , new java.sql.Date(endTime.getTime()), attach, info_id, distribute_id};
		int type[] = {Types.INTEGER,Types.VARCHAR,Types.DATE,Types.VARCHAR,Types.INTEGER,Types.INTEGER};
		List<String> sqlList = new LinkedList<String>();
		List<Object[]> argsList = new LinkedList<Object[]>();
		List<int[]> types = new LinkedList<int[]>();
		sqlList.add(sql.toString());
		argsList.add(args);
		types.add(type);
		String sqlUpdate = "update hz_maintenance_info set hz_maintenance_info.status = 1 " +
				"where hz_maintenance_info.status =0 and hz_maintenance_info.common_id =?";
		int updatetype[] = {Types.INTEGER};
		Object[] argsUpdate = {info_id};
		sqlList.add(sqlUpdate);
		argsList.add(argsUpdate);
		types.add(updatetype);
		doUpdateByTransaction(sqlList,argsList,types);
	}
	
	
	/**
	 * Returns one row per distribution record of the request. Each row combines the request fields
	 * (u_ aliases) with that assignment's advice, attachment, completion time and assigning user
	 * (hz_ aliases). A request with no distribution rows yields an empty list.
	 */
	public List<Map<String,Object>> getSolution(int common_id)throws SQLException{
		StringBuilder sql = new StringBuilder();
		sql.append("select info.advice      u_advice,");
		sql.append("   info.promises    u_promises,");
		sql.append("   info.attach      u_attach,");
		sql.append("   info.linkman     u_linkman,");
		sql.append("   (select puser.username from puser where puser.mainid = info.userid) u_record_man,");
		sql.append("   prj.xmmc,");
		sql.append("   info.intime      u_intime,");
		sql.append("   de.advice        hz_advice,");
		sql.append("   de.attach        hz_attach,");
		sql.append("   de.complete_time hz_complete,");
		sql.append("   (select puser.username from puser where puser.mainid = de.distribute_id) hz_advicer,");
		sql.append("       (select puser.username from puser where puser.mainid = prj.fzr) hz_fzr,");
		sql.append("   de.intime        hz_intime ");
		sql.append("from hz_maintenance_info       info,");
		sql.append("   hz_maintenance_distribute de,");
		sql.append("   flow_huizhi_xiangmu       prj ");
		sql.append("where info.common_id = ? ");
		sql.append("and de.info_id = info.common_id ");
		sql.append("and info.prjid = prj.prjid");
		Object[] args = {common_id};
		return doQuery(sql.toString(), args);
	}
	
	
	/**
	 * Records a solution and moves the request from status 1 to 2 in one doUpdateByTransaction
	 * call. A request not at status 1 keeps its status, but the solution row is still inserted.
	 */
	public void saveSolution(int info_id, String solution, String solution_test, String solution_attach)throws SQLException{
		
		List<String> sqlList = new LinkedList<String>();
		List<int[]> typesList = new LinkedList<int[]>();
		List<Object[]> argsList = new LinkedList<Object[]>();
		String sql = "insert into hz_maintenance_solution " +
				"(COMMON_ID,INFO_ID,SOLUTION,SOLUTION_TEST,SOLUTION_ATTACH\t)" +
				"values(HZ_MAINTENANCE_SOLUTION_SQE.Nextval,?,?,?,?)";
		Object[] args = {info_id, solution, solution_test, solution_attach};
		int[] type = {Types.INTEGER,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR};
		sqlList.add(sql);
		typesList.add(type);
		argsList.add(args);
		// Reuses the sql variable for the update. The insert text is already held in sqlList, so
		// overwriting the variable does not affect it.
		sql = "update hz_maintenance_info set hz_maintenance_info.status = 2 " +
				"where hz_maintenance_info.status = 1 and hz_maintenance_info.common_id =?";
		Object[] argsUpdate = {info_id};		
		int[] typeUpdate = {Types.INTEGER};
		sqlList.add(sql);
		typesList.add(typeUpdate);
		argsList.add(argsUpdate);
		doUpdateByTransaction(sqlList, argsList, typesList);		

	}
	
}
