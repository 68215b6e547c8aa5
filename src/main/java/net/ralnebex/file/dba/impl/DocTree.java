/*
 * Maintains document-tree nodes in the doctree table and resolves the records they point at
 * (projects, drawings, documents, special-info volumes) into display names, icon suffixes and flag
 * sets. Every query goes through the inherited doQuery or doUpData with positional arguments, and
 * result rows come back as maps read with upper-case column keys. Nodes link to their record
 * through truetype matching that record's commonid, which the per-type listing queries join on.
 * The child listing picks one of two SQL dialects from the inherited database type.
 */
package net.ralnebex.file.dba.impl;

import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import net.quavanex.db.DbBase;
import net.quavanex.db.DbMapUtil;
import net.quavanex.util.text.ParseUtil;
import net.ralnebex.file.dba.Flag;

public class DocTree extends DbBase{

	
	public DocTree(){
	}
	
	/**
	 * Returns "" both when the project row is missing and when its name is null, so callers can't
	 * tell these cases apart.
	 */
	public String getProjectName(int parentId)throws SQLException{
		String sql = "select projectName from doc_projectInfo where commonId=?";
		Object[] args = {parentId};
		List<Map<String,Object>> table = doQuery(sql, args);
		if(table.size() == 0)
			return "";
		Map<String,Object> row = table.get(0);
		String projectName =  row.get("PROJECTNAME")==null? "":row.get("PROJECTNAME").toString();
		return projectName;
	}

	/**
	 * 更新文档树顺序
	 * @param nodeName
	 * @param mainId
	 * @param orderid
	 * @throws SQLException
	 */
	public void updateNodeNameOrderid(String nodeName, int mainId, int orderid) throws SQLException {
		String sql = "update doctree set nodename=?,orderid=? where mainid=?";
		// args and sqlTypes are parallel arrays in placeholder order; mainid is last even though
		// it is the method's second parameter. Every row with this mainid is updated.
		Object[] args = {nodeName, orderid, mainId};
		int[] sqlTypes={Types.VARCHAR,Types.INTEGER,Types.INTEGER};
		doUpData(sql, args,sqlTypes );
	}

	public void updateNodeNameNodeIdOrderId(String nodeName, int nodeType, int mainId, int orderid) throws SQLException {
		String sql = "update doctree set nodename=?,nodetype=?,orderid=? where mainid=?";
		Object[] args = {nodeName, nodeType, orderid, mainId};
		int[] sqlTypes={Types.VARCHAR,Types.INTEGER,Types.INTEGER,Types.INTEGER};
		doUpData(sql, args, sqlTypes);
	}

	/**
	 * The eight values and eight SQL types must stay aligned position by position with the column
	 * list; ancestor is the only text column besides nodename.
	 */
	public void insertDocTree(int mainId, String nodeName, int parentId, int nodeType, String ancestor, int secureclass, int orderid, int treeType) throws SQLException {
		String sql = "insert into doctree(mainid,nodename,parentid,nodetype,ancestor,secureclass,orderid,treetype) values(?,?,?,?,?,?,?,?)";
		Object[] args = {mainId, nodeName, parentId,nodeType, ancestor, secureclass, orderid, treeType};
		int[] sqlTypes={Types.INTEGER,Types.VARCHAR,Types.INTEGER,Types.INTEGER,Types.VARCHAR,Types.INTEGER,Types.INTEGER,Types.INTEGER};
		doUpData(sql, args, sqlTypes);
	}

	public boolean treeIsExist(int mainId) throws SQLException {
		String sql = "select mainid from doctree where mainid=?";
		Object[] args = {mainId};
		List<Map<String,Object>> table =  doQuery(sql, args);
		// Any row count above zero counts as existing, so duplicate mainids still give true.
		if(table.size()>0)
			return true;
		return false;
	}

	/**
	 * Removes three kinds of rows in one statement: roots (parentid 0) with a positive mainid,
	 * roots with no ancestor, and any row whose mainid is 0. It uses the two-argument doUpData
	 * since there are no parameters.
	 */
	public void delectGarbage() throws SQLException {
		String sql="delete docTree where (parentid = 0 and mainid > 0) or (parentid=0 and ancestor is null) or (mainid = 0)";
		doUpData(sql, null);
	}

	/**
	 * Only children with isout equal to 0 count; a node whose children all have isout 1 is
	 * reported as a leaf.
	 */
	public boolean isleaf(int id) throws SQLException{
		String sql="select mainid from docTree where  isout=0 and parentId=?";
		Object[] args = {id};
		List<Map<String,Object>> table = doQuery(sql, args);
		if(table.size()>0){
			return false;
		}else{
			return true;
		}
	}

	public String getDrawingName(String commonId, String trueCommonid) throws SQLException {
		/** 取图纸名称 */
		String drawingName="";
		String drawingName1 = "";
		String drawingName2 = "";

		String sql = "select picName,picNumber from doc_Drawing where commonid=?";
		// trueCommonid is parsed with 0 as the fallback, so an unparseable id queries commonid 0.
		Object[] args = {ParseUtil.safeParseInt(trueCommonid, 0)};
		List<Map<String,Object>> table = doQuery(sql, args);
		if(table.size()>0){
			Map<String,Object> row = table.get(0);
			drawingName1 = (row.get("PICNUMBER")==null)?"":row.get("PICNUMBER").toString();
			drawingName2 = row.get("PICNAME")==null?"":row.get("PICNAME").toString();
			// Number and name are joined with an underscore only when both are non-empty, e.g.
			// "A12" and "Pump" give "A12_Pump", while "" and "Pump" give "Pump"; no row gives "".
			if(drawingName1.length()>0 && drawingName2.length()>0){
				drawingName = drawingName1 + "_" + drawingName2;
			}else{
				drawingName = drawingName1 + drawingName2;
			}
			return drawingName;
		}
		return drawingName;
	}
	public String getDocumentName(String commonId, String trueCommonid) throws SQLException {
		String documentName="";
		String documentName1= "";
		String documentName2= "";

		/* 去文件号名称*/
		String sql = "select dname,dnumber from doc_Document where commonid=?";
		Object[] args = {ParseUtil.safeParseInt(trueCommonid, 0)};
		List<Map<String,Object>> table =  doQuery(sql, args);
		if(table.size()==0){
			return documentName;
		}
		Map<String,Object> row = table.get(0);
		documentName1 = row.get("DNUMBER")==null?"":row.get("DNUMBER").toString();
		documentName2 = row.get("DNAME")==null?"":row.get("DNAME").toString();

		// Same joining rule as drawings, number first: "D7" and "Spec" give "D7_Spec", and a
		// single non-empty part is returned alone.
		if(documentName1.length()>0 && documentName2.length()>0){
			documentName = documentName1 + "_" +documentName2;
		}else{
			documentName = documentName1 + documentName2;
		}
		return documentName;
	}

	/**
	 * Returns the volume's SPECIALID as text, or "" for a missing row or null value.
	 */
	public String getSpecialinfoName(String commonId, String trueCommonid) throws SQLException{
		/** 去分卷名称 */
		String sql = "select SPECIALID from doc_specialinfo where commonid=?";
		Object[] args = {ParseUtil.safeParseInt(trueCommonid, 0)};
		List<Map<String,Object>> table = doQuery(sql, args);
		if(table.size()==0){
			return "";
		}
		Map<String,Object> row = table.get(0);
		return row.get("SPECIALID")==null?"":row.get("SPECIALID").toString();
	}
	/**
	 * Same lookup as getSpecialinfoName but returns the SPECNAME column.
	 */
	public String getSpecialinfoName2(String commonId, String trueCommonid) throws SQLException{
		/** 去分卷专业名称 */
		String sql = "select SPECNAME from doc_specialinfo where commonid=?";
		Object[] args = {ParseUtil.safeParseInt(trueCommonid, 0)};
		List<Map<String,Object>> table = doQuery(sql, args);
		if(table.size()==0){
			return "";
		}
		Map<String,Object> row = table.get(0);
		return row.get("SPECNAME")==null?"":row.get("SPECNAME").toString();
	}

	public String getProjectIcon(String commonId, String trueCommonid) throws SQLException {
		String projectIcon="";
		int flag1;
		int flag2;
		int flag3;
		int flag4;
		String sql = "select flag1,flag2,flag3,flag4 from doc_projectinfo where commonid=?";
		Object[] args = {ParseUtil.safeParseInt(trueCommonid, 0)};
		List<Map<String,Object>> table = doQuery(sql, args);
		if(table.size()==0){
			return "";
		}
		Map<String,Object> row = table.get(0);
		// Missing or null flags fall back to 0 through DbMapUtil.getValue, which leaves the icon
		// unchanged.
		flag1 = DbMapUtil.getValue(row, "FLAG1", 0);
		flag2 = DbMapUtil.getValue(row, "FLAG2", 0);
		flag3 = DbMapUtil.getValue(row, "FLAG3", 0);
		flag4 = DbMapUtil.getValue(row, "FLAG4", 0);

		//显示用的图标
		if(flag1 > 0)
			projectIcon = "_gray";
		if(flag2 > 0)
			projectIcon = "_blue";
		if(flag3 > 0)
			projectIcon = "_green";
		if(flag4 > 0)
			projectIcon = "_yellow";
		return projectIcon;
	}
	public String getProjectName(String trueCommonid) throws SQLException {
		/*去项目名称*/
		String sql = "select * from doc_projectinfo where commonid=?";
		Object[] args = { ParseUtil.safeParseInt(trueCommonid, 0)};
		List<Map<String,Object>> table = doQuery(sql, args);
		if(table.size()==0){
			return "";
		}
		Map<String,Object> row = table.get(0);
		String rv = "";
		String cn = (row.get("CLIENTNAME")==null)?"":(row.get("CLIENTNAME").toString());
		String pj = (row.get("PROJECTID")==null)?"":(row.get("PROJECTID").toString());
		String pn = (row.get("PROJECTNAME")==null)?"":(row.get("PROJECTNAME").toString());
		// Each part has already been replaced by "" when null, so every test here passes and the
		// parts are appended in the order client, project name, project id with "_" between them,
		// e.g. "Client", "Dam", "P1" give "Client_Dam_P1".
		if(cn != null)
		{
			if(rv.length() > 0) rv += "_";
			rv += cn;
		}
		if(pn != null)
		{
			if(rv.length() > 0) rv += "_";
			rv += pn;
		}
		if(pj != null)
		{
			if(rv.length() > 0) rv += "_";
			rv += pj;
		}
		return rv;
	}
	public String getDocumentIcon(String commonId, String trueCommonid) throws SQLException {
		String sql = "select downloaded from doc_Document where commonid=?";
		Object[] args = { ParseUtil.safeParseInt(trueCommonid, 0)};
		List<Map<String,Object>> table = doQuery(sql, args);
		// A missing document row gives the same "" result as a document that has never been
		// downloaded.
		if(table.size()==0){
			return "";
		}
		Map<String,Object> row = table.get(0);
		// The column value is read as any Number. Any positive count marks the document gray.
		int downloaded = ((row.get("DOWNLOADED")==null)?0:((Number)row.get("DOWNLOADED")).intValue());
		if(downloaded > 0)
			return "_gray";
		return "";
	}
	public boolean isAttachNull(String commonId, String type, int trueCommonId) throws SQLException {
		String col = "annex";
		// A null type is treated as "-3". Any type containing "-3" anywhere reads the annex
		// column, and every other type reads reserveNumber. Only these two literals are ever
		// concatenated into the SQL.
		if(type==null){
			type = "-3";}
		if(type.indexOf("-3") != -1)
		{
			col = "annex";
		}
		else
		{
			col = "reserveNumber";
		}
		String sql = "select " + col + " from doc_drawing where commonId=?";
		Object[] args = { trueCommonId};
		List<Map<String,Object>> table = doQuery(sql, args);
		if(table.size()==0){
			return true;
		}
		Map<String,Object> row = table.get(0);
		// The column name is upper-cased to match the row map's keys. No row, a null value and an
		// empty string all count as having no attachment.
		String annex = row.get(col.toUpperCase())==null?null:row.get(col.toUpperCase()).toString();
		if(annex == null || annex.length() == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	public Flag getProjectUrl(String commonId, String href, String trueCommonid) throws SQLException {
		String sql = "select flag1,flag2,flag3,flag4 from doc_projectinfo where commonid=?";
		Object[] args = {ParseUtil.safeParseInt(trueCommonid, 0)};
		List<Map<String,Object>> table  = doQuery(sql, args);
		// Unlike the string lookups, which return "", a missing project yields null here, so
		// callers must null-check before reading the flags.
		if(table.size()==0){
			return null;
		}
		Map<String,Object> row = table.get(0);
		Flag flag=new Flag();
		flag.flag1=DbMapUtil.getValue(row, "FLAG1", 0);
		flag.flag2=DbMapUtil.getValue(row, "FLAG2", 0);
		flag.flag3=DbMapUtil.getValue(row, "FLAG3", 0);
		flag.flag4=DbMapUtil.getValue(row, "FLAG4", 0);
		return flag;
	}

	private String getChildSql() throws SQLException {
		StringBuilder sb = new StringBuilder();
		// Only the exact strings "ORCLE" and "MSSQL" are matched; any other type returns null,
		// which getChild turns into an SQLException.
		String dbType = getDbType();
		if ( dbType.equals("ORCLE")) {
			sb.append("select distinct (temp.mainid),");
			sb.append("temp.truetype,");
			sb.append("temp.orderid,");
			sb.append("temp.hideflag,");
			sb.append("temp.ancestor,");
			sb.append("temp.nodetype,");
			sb.append("temp.nodeName,");
			sb.append("temp.autosyncid,");
			sb.append("temp.autosyncname,");
			sb.append("temp.memo,");
			sb.append("temp.importflagi1,");
			// The left join pairs each visible child with its own children. haschild carries the
			// matching parentid, which equals the node's mainid, or is null when the node has
			// none. distinct then collapses the repeated rows to one per node. The joined rows are
			// not filtered on isOut, so hidden grandchildren still set haschild.
			sb.append("tempTree.Parentid haschild ");
			sb.append("from  (select mainid,");
			sb.append("trueType,");
			sb.append("hideflag,");
			sb.append("ancestor,");
			sb.append("nodeType,");
			sb.append("nodeName,");
			sb.append("autosyncid,");
			sb.append("autosyncname,");
			sb.append("memo,");
			sb.append("importflagi1, ");
			sb.append("orderid ");
			sb.append("from docTree ");
			sb.append("where parentId = ? ");
			sb.append("and isOut != 1 ");
			sb.append(") temp left join doctree tempTree ");
			// Results are ordered by orderid, with ties broken by mainid descending.
			sb.append("on tempTree.parentid = temp.mainid order by temp.orderid, temp.mainid desc");

		} else if ( dbType.equals("MSSQL")) {
			// Same query as the Oracle branch; only the table aliases are written with "as", a
			// form Oracle rejects for tables.
			sb.append("select distinct (temp.mainid),");
			sb.append("temp.truetype,");
			sb.append("temp.orderid ,");
			sb.append("temp.hideflag,");
			sb.append("temp.ancestor,");
			sb.append("temp.nodetype,");
			sb.append("temp.nodeName,");
			sb.append("temp.autosyncid,");
			sb.append("temp.autosyncname,");
			sb.append("temp.memo,");
			sb.append("temp.importflagi1,");
			sb.append("tempTree.Parentid as haschild ");
			sb.append("from  (select mainid,");
			sb.append("trueType,");
			sb.append("hideflag,");
			sb.append("ancestor,");
			sb.append("nodeType,");
			sb.append("nodeName,");
			sb.append("autosyncid,");
			sb.append("autosyncname,");
			sb.append("memo,");
			sb.append("importflagi1, ");
			sb.append("orderid ");
			sb.append("from docTree ");
			sb.append("where parentId = ? ");
			sb.append("and isOut != 1 ");
			sb.append(") as temp left join doctree as tempTree ");
			sb.append("on tempTree.parentid = temp.mainid order by temp.orderid, temp.mainid desc");

		} else {
			return null;
		}

		return sb.toString();
	}

	/**
	 * 按穿透方法实现获取所有子节点信息
	 * @param parentId
	 * @return
	 * @throws SQLException
	 */
	public List<Map<String,Object>> getChild(int parentId) throws SQLException {
		// The SQL depends on the database type reported at call time, so the same parentId may
		// fail on an unsupported database before any query runs.
		String sql = getChildSql();
		if(sql==null){
			throw new SQLException("数据库类型未知");}
		Object[] args = { parentId };
		return doQuery(sql, args);
	}
	/**
	 * 获取某些属性的节点(部分为穿透通过查询中获得)
	 * @param trueCommid
	 * @return
	 * @throws SQLException
	 */
	public List<Map<String,Object>> getSomeSpecialOnNodePic(int trueCommid) throws SQLException {
		// Takes an already numeric id, unlike the String-id lookups above, and returns all
		// matching rows unchanged.
		String sql = "select annex ,reserveNumber,picName,picNumber from doc_Drawing where commonid=?";
		Object[] args = {trueCommid };
		return doQuery(sql, args);
	}
	/**
	 * 获取部分项目封齐信息
	 * @param trueCommid
	 * @return
	 * @throws SQLException
	 */
	public List<Map<String,Object>> getSomeSpecialOnNodeProject(int trueCommid) throws SQLException {

		String sql = "select flag1 ,flag2,flag3,flag4," +
				" clientname ,projectId, projectname from doc_projectinfo where commonid=?";
		Object[] args = {trueCommid };
		return doQuery(sql, args);
	}
	/**
	 * 获取部分项目信息
	 * @param parentId
	 * @param nodeType
	 * @return
	 * @throws SQLException
	 */
	public List<Map<String,Object>> getProjectNodesInfo(int parentId, int nodeType) throws SQLException{
		// Lists the visible children of parentId that have the given nodetype together with their
		// project fields. The comma join is an inner join, so a child whose truetype has no
		// matching project row is left out. No order is applied.
		StringBuilder sql = new StringBuilder();

		sql.append("select doctree.mainid, ");
		sql.append("doc_projectinfo.flag1, ");
		sql.append("doc_projectinfo.flag2, ");
		sql.append("doc_projectinfo.flag3, ");
		sql.append("doc_projectinfo.flag4, ");
		sql.append("doc_projectinfo.clientname, ");
		sql.append("doc_projectinfo.projectId, ");
		sql.append("doc_projectinfo.projectname ");
		sql.append("from doc_projectinfo, doctree ");
		sql.append("where doctree.parentid = ? ");
		sql.append("and doctree.isout != 1 ");
		sql.append("and doctree.nodetype = ? ");
		sql.append("and doctree.truetype = doc_projectinfo.commonid ");

		Object[] args = {parentId, nodeType };
		return doQuery(sql.toString(), args);
	}
	/**
	 * Same pattern as getProjectNodesInfo, joining children to drawing rows on truetype and
	 * returning their annex, reserve number, name and number.
	 */
	public List<Map<String,Object>> getPicNodesInfo(int parentId, int nodeType) throws SQLException{
		StringBuilder sql=new StringBuilder();
		sql.append("select doctree.mainid,");
		sql.append("doc_Drawing.annex,");
		sql.append("doc_Drawing.reserveNumber,");
		sql.append("doc_Drawing.picName,");
		sql.append(" doc_Drawing.picNumber ");
		sql.append("from doc_Drawing, doctree ");
		sql.append("where doctree.parentid = ? ");
		sql.append("and doctree.isout != 1 ");
		sql.append("and doctree.nodetype = ? ");
		sql.append("and doctree.truetype = doc_Drawing.commonid");
		Object[] args = {parentId, nodeType};
		return doQuery(sql.toString(), args);
	}
	/**
	 * Same pattern, joining children to document rows for their name and number.
	 */
	public List<Map<String,Object>> getDocumentNodesInfo(int parentId, int nodeType) throws SQLException{
		StringBuilder sql=new StringBuilder();
		sql.append("select doctree.mainid,");
		sql.append("doc_Document.dname,");
		sql.append("doc_Document.dnumber ");
		sql.append("from doc_Document, doctree ");
		sql.append("where doctree.parentid = ? ");
		sql.append("and doctree.isout != 1 ");
		sql.append("and doctree.nodetype = ? ");
		sql.append("and doctree.truetype = doc_Document.commonid");
		Object[] args = {parentId, nodeType };
		return doQuery(sql.toString(), args);
	}
	/**
	 * Same pattern against special-info rows, returning only SPECIALID. getSpecialNodesInfo runs
	 * the same join and adds SPECNAME.
	 */
	public List<Map<String,Object>> getJuanCeNodesInfo(int parentId, int nodeType) throws SQLException{
		StringBuilder sql=new StringBuilder();
		sql.append("select doctree.mainid,");
		sql.append("doc_specialinfo.SPECIALID ");
		sql.append("from doc_specialinfo , doctree ");
		sql.append("where doctree.parentid = ? ");
		sql.append("and doctree.isout != 1 ");
		sql.append("and doctree.nodetype = ? ");
		sql.append("and doctree.truetype = doc_specialinfo.commonid");
		Object[] args = {parentId, nodeType};
		return doQuery(sql.toString(), args);
	}
	public List<Map<String,Object>> getSpecialNodesInfo(int parentId, int nodeType) throws SQLException{
		StringBuilder sql=new StringBuilder();
		sql.append("select doctree.mainid,");
		sql.append("doc_specialinfo.SPECNAME,");
		sql.append("doc_specialinfo.SPECIALID ");
		sql.append("from doc_specialinfo , doctree ");
		sql.append("where doctree.parentid = ? ");
		sql.append("and doctree.isout != 1 ");
		sql.append("and doctree.nodetype = ? ");
		sql.append("and doctree.truetype = doc_specialinfo.commonid");
		Object[] args = {parentId, nodeType};
		return doQuery(sql.toString(), args);
	}

}
