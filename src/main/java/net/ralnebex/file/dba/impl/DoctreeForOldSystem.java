/*
 * Reads and writes the doctree table and the detail tables tied to its nodes (doc_projectInfo,
 * doc_Drawing, doc_Document, doc_specialinfo), using doQuery and doUpData inherited from DbBase.
 * Queries bind parameters by position and return rows as maps, which this class always reads with
 * upper-case column keys. The single-value lookups turn a missing row or a null column into an
 * empty string rather than null. Writes pass a parallel array of java.sql.Types codes so each
 * placeholder gets an explicit type. Child listings skip nodes whose isout is 1, and getChild
 * picks its SQL dialect from the database type DbBase reports.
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

public class DoctreeForOldSystem extends DbBase {
	public DoctreeForOldSystem() {
	}

	/**
	 * Takes the parent id as an int and returns only the projectName column, unlike the String
	 * overload further down, which builds a combined label.
	 */
	public String getProjectName(int parentId) throws SQLException {
		String sql = "select projectName from doc_projectInfo where commonId=?";
		Object[] args = new Object[1];
		args[0] = parentId;
		List<Map<String, Object>> table = this.doQuery(sql, args);
		if (table.size() == 0)
			return "";
		Map<String, Object> row = table.get(0);
		// Only the first row is used, and a null column becomes "" so callers never see null.
		String projectName = row.get("PROJECTNAME") == null ? "" : row.get("PROJECTNAME").toString();
		return projectName;
	}
	
	public void updateNodeNameOrderid(String nodeName, int mainId, int orderid) throws SQLException {
		String sql = "update doctree set nodename=?,orderid=? where mainid=?";
		Object[] args = new Object[3];
		args[0] = nodeName;
		args[1] = orderid;
		args[2] = mainId;

		// sqlTypes runs parallel to args, so entry i must describe placeholder i; reordering one
		// array without the other binds values with the wrong types.
		int[] sqlTypes = new int[3];
		sqlTypes[0] = Types.VARCHAR;
		sqlTypes[1] = Types.INTEGER;
		sqlTypes[2] = Types.INTEGER;
		doUpData(sql, args, sqlTypes);
	}

	public void updateNodeNameNodeIdOrderId(String nodeName, int nodeType, int mainId, int orderid) throws SQLException {
		// The method name mentions a node id, but the statement sets nodetype alongside nodename
		// and orderid, keyed by mainid.
		String sql = "update doctree set nodename=?,nodetype=?,orderid=? where mainid=?";
		Object[] args = new Object[4];
		args[0] = nodeName;
		args[1] = nodeType;
		args[2] = orderid;
		args[3] = mainId;

		int[] sqlTypes = new int[4];
		sqlTypes[0] = Types.VARCHAR;
		sqlTypes[1] = Types.INTEGER;
		sqlTypes[2] = Types.INTEGER;
		sqlTypes[3] = Types.INTEGER;
		doUpData(sql, args, sqlTypes);
	}

	public void insertDocTree(int mainId, String nodeName, int parentId, int nodeType, String ancestor,
			int secureclass, int orderid, int treeType) throws SQLException {
		// The eight values are bound in the same order as the column list, and sqlTypes below
		// mirrors that order, with VARCHAR for nodename and ancestor and INTEGER for the rest.
		String sql = "insert into doctree(mainid,nodename,parentid,nodetype,ancestor,"
				+ "secureclass,orderid,treetype) values(?,?,?,?,?,?,?,?)";
		Object[] args = new Object[8];
		args[0] = mainId;
		args[1] = nodeName;
		args[2] = parentId;
		args[3] = nodeType;
		args[4] = ancestor;
		args[5] = secureclass;
		args[6] = orderid;
		args[7] = treeType;

		int[] sqlTypes = new int[8];
		sqlTypes[0] = Types.INTEGER;
		sqlTypes[1] = Types.VARCHAR;
		sqlTypes[2] = Types.INTEGER;
		sqlTypes[3] = Types.INTEGER;
		sqlTypes[4] = Types.VARCHAR;
		sqlTypes[5] = Types.INTEGER;
		sqlTypes[6] = Types.INTEGER;
		sqlTypes[7] = Types.INTEGER;
		doUpData(sql, args, sqlTypes);
	}

	public boolean treeIsExist(int mainId) throws SQLException {
		String sql = "select mainid from doctree where mainid=?";
		Object[] args = new Object[1];
		args[0] = mainId;
		List<Map<String, Object>> table = this.doQuery(sql, args);

		// Any matching row counts as existing; the selected value itself is never read.
		if (table.size() > 0)
			return true;
		return false;
	}

	public void delectGarbage() throws SQLException {
		// A row goes if it sits at parentid 0 with a positive mainid, or at parentid 0 with no
		// ancestor, or has mainid 0; the statement binds no parameters, hence the null args.
		String sql = "delete docTree where (parentid = 0 and mainid > 0) or (parentid=0 and ancestor is null) or (mainid = 0)";
		this.doUpData(sql, null);
	}

	public boolean isleaf(int id) throws SQLException {
		// A null isout is treated as not out, so such children still make the node a non-leaf.
		String sql = "select mainid from docTree where  (isout!=1 or isout is null) and parentId=?";
		Object[] args = new Object[1];
		args[0] = id;
		List<Map<String, Object>> table = this.doQuery(sql, args);

		// A node counts as a leaf when it has no visible child; one child with isout 2 or null is
		// enough to return false.
		if (table.size() > 0)
			return false;
		return true;
	}

	public String getDrawingName(String commonId) throws SQLException {
		String drawingName = "";
		String drawingName1 = "";
		String drawingName2 = "";
		String sql = "select picName,picNumber from doc_Drawing where commonid=?";
		Object[] args = new Object[1];
		// commonId arrives as text and is parsed here, with 0 passed as the fallback for a value
		// that cannot be parsed.
		args[0] = ParseUtil.safeParseInt(commonId, 0);
		List<Map<String, Object>> table = this.doQuery(sql, args);
		if (table.size() > 0) {
			Map<String, Object> row = table.get(0);
			drawingName1 = row.get("PICNUMBER") == null ? "" : row.get("PICNUMBER").toString();
			drawingName2 = row.get("PICNAME") == null ? "" : row.get("PICNAME").toString();

			// The underscore is added only when both parts are present: number "D-01" and name
			// "Pump" give "D-01_Pump", while an empty number and name "Pump" give just "Pump".
			if (drawingName1.length() > 0 && drawingName2.length() > 0) {
				drawingName = drawingName1 + "_" + drawingName2;
			} else {
				drawingName = drawingName1 + drawingName2;
			}
			return drawingName;
		}
		return drawingName;
	}

	public String getDocumentName(String commonId) throws SQLException {
		String documentName = "";
		String documentName1 = "";
		String documentName2 = "";
		String sql = "select dname,dnumber from doc_Document where commonid=?";
		Object[] args = new Object[1];
		args[0] = ParseUtil.safeParseInt(commonId, 0);
		List<Map<String, Object>> table = this.doQuery(sql, args);

		if (table.size() == 0) {
			return documentName;
		}
		Map<String, Object> row = table.get(0);
		documentName1 = row.get("DNUMBER") == null ? "" : row.get("DNUMBER").toString();
		documentName2 = row.get("DNAME") == null ? "" : row.get("DNAME").toString();

		// Same joining rule as getDrawingName: the number comes first, and "_" appears only when
		// both dnumber and dname are non-empty.
		if (documentName1.length() > 0 && documentName2.length() > 0) {
			documentName = documentName1 + "_" + documentName2;
		} else {
			documentName = documentName1 + documentName2;
		}
		return documentName;
	}

	public String getSpecialinfoName(String commonId) throws SQLException {
		// Returns the SPECIALID column; getSpecialinfoName2 reads SPECNAME from the same row.
		String sql = "select SPECIALID from doc_specialinfo where commonid=?";
		Object[] args = new Object[1];
		args[0] = ParseUtil.safeParseInt(commonId, 0);
		List<Map<String, Object>> table = this.doQuery(sql, args);
		if (table.size() == 0)
			return "";
		Map<String, Object> row = table.get(0);
		return row.get("SPECIALID") == null ? "" : row.get("SPECIALID").toString();
	}

	public String getSpecialinfoName2(String commonId) throws SQLException {
		String sql = "select SPECNAME from doc_specialinfo where commonid=?";
		Object[] args = new Object[1];
		args[0] = ParseUtil.safeParseInt(commonId, 0);
		List<Map<String, Object>> table = this.doQuery(sql, args);
		if (table.size() == 0)
			return "";
		Map<String, Object> row = table.get(0);
		return row.get("SPECNAME") == null ? "" : row.get("SPECNAME").toString();
	}

	public String getProjectIcon(String commonId) throws SQLException {
		String projectIcon = "";
		String sql = "select flag1,flag2,flag3,flag4 from doc_projectinfo where commonid=?";
		Object[] args = new Object[1];
		args[0] = ParseUtil.safeParseInt(commonId, 0);
		List<Map<String, Object>> table = this.doQuery(sql, args);
		
		if (table.size() == 0)
			return "";
		Map<String, Object> row = table.get(0);
		
		// Each flag is read through DbMapUtil.getValue with 0 passed as the fallback, so the
		// comparisons below always work on an int.
		int flag1 = DbMapUtil.getValue(row, "FLAG1", 0);
		int flag2 = DbMapUtil.getValue(row, "FLAG2", 0);
		int flag3 = DbMapUtil.getValue(row, "FLAG3", 0);
		int flag4 = DbMapUtil.getValue(row, "FLAG4", 0);

		// The checks run in order and later ones overwrite earlier ones, so the highest set flag
		// wins: flag1=1 and flag3=2 give "_green", and no positive flag gives "".
		if (flag1 > 0)
			projectIcon = "_gray";
		if (flag2 > 0)
			projectIcon = "_blue";
		if (flag3 > 0)
			projectIcon = "_green";
		if (flag4 > 0)
			projectIcon = "_yellow";
		return projectIcon;
	}

	public String getProjectName(String trueCommonid) throws SQLException {
		// Selects every column but reads only CLIENTNAME, PROJECTID and PROJECTNAME.
		String sql = "select * from doc_projectinfo where commonid=?";
		Object[] args = new Object[1];
		args[0] = ParseUtil.safeParseInt(trueCommonid, 0);
		List<Map<String, Object>> table = this.doQuery(sql, args);
		if (table.size() == 0)
			return "";
		Map<String, Object> row = table.get(0);

		String rv = "";
		// The parts are appended as client name, then project name, then project id, with "_"
		// between them: "Acme", "Plant", "7" give "Acme_Plant_7".
		String cn = row.get("CLIENTNAME") == null ? "" : row.get("CLIENTNAME").toString();
		String pj = row.get("PROJECTID") == null ? "" : row.get("PROJECTID").toString();
		String pn = row.get("PROJECTNAME") == null ? "" : row.get("PROJECTNAME").toString();
		if (cn != null) {
			if (rv.length() > 0)
				rv += "_";
			rv = rv + cn;
		}
		if (pn != null) {
			if (rv.length() > 0)
				rv += "_";
			rv = rv + pn;
		}
		if (pj != null) {
			if (rv.length() > 0)
				rv += "_";
			rv += pj;
		}
		return rv;
	}

	/**
	 * The lookup uses trueCommonid. downloaded may come back as any Number.
	 */
	public String getDocumentIcon(String commonId, String trueCommonid) throws SQLException {
		String sql = "select downloaded from doc_Document where commonid=?";
		Object[] args = new Object[1];
		args[0] = ParseUtil.safeParseInt(trueCommonid, 0);
		List<Map<String, Object>> table = this.doQuery(sql, args);
		if (table.size() == 0)
			return "";

		Map<String, Object> row = table.get(0);
		// A null DOWNLOADED is treated as 0, so a document with no download count gets no icon
		// suffix.
		int downloaded = ((Number) (row.get("DOWNLOADED") == null ? 0 : row.get("DOWNLOADED"))).intValue();

		// Any positive count marks the document with "_gray"; zero or a negative count returns "".
		if (downloaded > 0) {
			return "_gray";
		}
		return "";
	}

	public boolean isAttachNull(String commonId, String type, int trueCommonId) throws SQLException {
		String col = "annex";
		// A null type is treated as "-3", so the annex column is checked.
		if (type == null)
			type = "-3";

		// indexOf matches "-3" anywhere in the string, so "-3" and "12-3" both select annex and
		// any other type selects reserveNumber.
		if (type.indexOf("-3") != -1) {
			col = "annex";
		} else {
			col = "reserveNumber";
		}

		// col is always one of the two literals assigned above, so the column name spliced into
		// the SQL comes only from this method.
		String sql = "select " + col + " from doc_drawing" + " where commonId=?";
		Object[] args = new Object[1];
		args[0] = trueCommonId;

		List<Map<String, Object>> table = this.doQuery(sql, args);
		if (table.size() == 0) {
			return true;
		}
		Map<String, Object> row = table.get(0);

		// The column key is upper-cased to match the row map's keys, for example "RESERVENUMBER".
		String annex = (row.get(col.toUpperCase()) == null ? null : row.get(col.toUpperCase()).toString());
		// A missing row, a null value and an empty string all count as "no attachment".
		if (annex == null || annex.length() == 0)
			return true;
		return false;
	}

	public Flag getProjectUrl(String commonId, String href) throws SQLException {
		String sql = "select flag1,flag2,flag3,flag4 from doc_projectinfo where commonid=?";
		Object[] args = new Object[1];
		args[0] = ParseUtil.safeParseInt(commonId, 0);
		List<Map<String, Object>> table = this.doQuery(sql, args);
		// Returns null rather than an empty Flag when the project row is missing, so callers must
		// check for null.
		if (table.size() == 0)
			return null;

		Map<String, Object> row = table.get(0);
		Flag flag = new Flag();
		
		flag.flag1 = DbMapUtil.getValue(row, "FLAG1", 0);
		flag.flag2 = DbMapUtil.getValue(row, "FLAG2", 0);
		flag.flag3 = DbMapUtil.getValue(row, "FLAG3", 0);
		flag.flag4 = DbMapUtil.getValue(row, "FLAG4", 0);
		
		return flag;
	}
	
	/**
	 * The two branches build the same query and differ only in the "as" keyword before the table
	 * aliases; any other type reported by getDbType yields null.
	 */
	private String getChildSql() throws SQLException {
		StringBuilder sb = new StringBuilder();

		String dbType = this.getDbType();
		if (dbType.equals("ORCLE")) {
			sb.append("select distinct (temp.mainid),");
			sb.append("temp.orderid,");
			sb.append("temp.hideflag,");
			sb.append("temp.ancestor,");
			sb.append("temp.nodetype,");
			sb.append("temp.nodeName,");
			sb.append("temp.autosyncid,");
			sb.append("temp.autosyncname,");
			sb.append("temp.memo,");
			sb.append("temp.importflagi1,");
			// tempTree is left-joined on its parentid, so haschild holds the node's own mainid
			// when it has at least one child row and null otherwise; this join does not filter on
			// isout, so children marked out still count.
			sb.append("tempTree.Parentid haschild ");
			sb.append("from  (select mainid,");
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
			sb.append("and (isOut != 1 or isout is null )");
			sb.append(") temp left join doctree tempTree ");
			sb.append("on tempTree.parentid = temp.mainid order by temp.orderid, temp.mainid desc");
		} else if (dbType.equals("MSSQL")) {
			// distinct collapses the repeated rows the join produces: node 5 with three children
			// gives three identical rows, all with haschild 5, and distinct leaves one.
			sb.append("select distinct (temp.mainid),");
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
			sb.append("and (isOut != 1 or isout is null) ");
			sb.append(") as temp left join doctree as tempTree ");
			// Siblings are ordered by orderid ascending, and ties are broken by higher mainid
			// first.
			sb.append("on tempTree.parentid = temp.mainid order by temp.orderid, temp.mainid desc");
		} else {
			return null;
		}

		return sb.toString();
	}

	public List<Map<String, Object>> getChild(int parentId) throws SQLException {
		String sql = this.getChildSql();
		// A null from getChildSql means the database type matched neither dialect, and this is
		// reported as an SQLException.
		if (sql == null)
			throw new SQLException("数据库类型未知");
		Object[] args = new Object[1];
		args[0] = parentId;
		return this.doQuery(sql, args);
	}

	public List<Map<String, Object>> getSomeSpecialOnNodePic(int trueCommid) throws SQLException {
		String sql = "select annex ,reserveNumber,picName,picNumber from doc_Drawing where commonid=?";
		Object[] args = new Object[1];
		args[0] = trueCommid;

		// Returns the raw doc_Drawing rows for this id without reducing them to one value, leaving
		// the caller to pick the columns.
		return this.doQuery(sql, args);
	}

	public List<Map<String, Object>> getSomeSpecialOnNodeProject(int trueCommid) throws SQLException {
		String sql = "select flag1 ,flag2,flag3,flag4, clientname ,projectId, projectname from doc_projectinfo where commonid=?";
		Object[] args = new Object[1];
		args[0] = trueCommid;

		return this.doQuery(sql, args);
	}

	public List<Map<String, Object>> getProjectNodesInfo(int parentId, int nodeType) throws SQLException {
		StringBuilder sql = new StringBuilder();
		sql.append("select doctree.mainid, ");
		sql.append("doc_projectinfo.flag1, ");
		sql.append("doc_projectinfo.flag2, ");
		sql.append("doc_projectinfo.flag3, ");
		sql.append("doc_projectinfo.flag4, ");
		sql.append("doc_projectinfo.clientname, ");
		sql.append("doc_projectinfo.projectId, ");
		sql.append("doc_projectinfo.projectname ");
		// Joins through the where clause, so a child node with no matching doc_projectinfo row is
		// left out of the result.
		sql.append("from doc_projectinfo, doctree ");
		sql.append("where doctree.parentid = ? ");
		sql.append("and (doctree.isout != 1 or doctree.isout is null) ");
		sql.append("and doctree.nodetype = ? ");
		sql.append("and doctree.mainid = doc_projectinfo.commonid ");

		Object[] args = new Object[2];
		args[0] = parentId;
		args[1] = nodeType;

		return this.doQuery(sql.toString(), args);
	}

	/**
	 * Like getProjectNodesInfo, this fetches one batch for all children of parentId with the given
	 * nodetype, instead of one getDrawingName call per node.
	 */
	public List<Map<String, Object>> getPicNodesInfo(int parentId, int nodeType) throws SQLException {
		StringBuilder sql = new StringBuilder();
		sql.append("select doctree.mainid,doc_Drawing.annex,");
		sql.append("doc_Drawing.picName,");
		sql.append(" doc_Drawing.picNumber ");
		sql.append("from doc_Drawing, doctree ");
		sql.append("where doctree.parentid = ? ");
		sql.append("and (doctree.isout != 1 or  doctree.isout is null) ");
		sql.append("and doctree.nodetype = ? ");
		sql.append("and doctree.mainid = doc_Drawing.commonid");

		Object[] args = new Object[2];
		args[0] = parentId;
		args[1] = nodeType;

		return this.doQuery(sql.toString(), args);
	}

	public List<Map<String, Object>> getDocumentNodesInfo(int parentId, int nodeType) throws SQLException {
		StringBuilder sql = new StringBuilder();
		sql.append("select doctree.mainid,doc_Document.dname,");
		sql.append("doc_Document.dnumber ");
		sql.append("from doc_Document, doctree ");
		sql.append("where doctree.parentid = ? ");
		sql.append("and (doctree.isout != 1 or doctree.isout is null ) ");
		sql.append("and doctree.nodetype = ? ");
		// Children whose mainid has no doc_Document row are dropped by the join condition.
		sql.append("and doctree.mainid = doc_Document.commonid");

		Object[] args = new Object[2];
		args[0] = parentId;
		args[1] = nodeType;

		return this.doQuery(sql.toString(), args);
	}

	public List<Map<String, Object>> getJuanCeNodesInfo(int parentId, int nodeType) throws SQLException {
		StringBuilder sql = new StringBuilder();
		// Returns only SPECIALID per child node, while getSpecialNodesInfo also returns SPECNAME.
		sql.append("select doctree.mainid,doc_specialinfo.SPECIALID from doc_specialinfo ,");
		sql.append(" doctree ");
		sql.append("where doctree.parentid = ? ");
		sql.append("and (doctree.isout != 1 or doctree.isout is null) ");
		sql.append("and doctree.nodetype = ? ");
		sql.append("and doctree.mainid = doc_specialinfo.commonid");

		Object[] args = new Object[2];
		args[0] = parentId;
		args[1] = nodeType;

		return this.doQuery(sql.toString(), args);
	}

	public List<Map<String, Object>> getSpecialNodesInfo(int parentId, int nodeType) throws SQLException {
		StringBuilder sql = new StringBuilder();
		sql.append("select doctree.mainid,doc_specialinfo.SPECNAME,doc_specialinfo.SPECIALID from doc_specialinfo ,");
		sql.append(" doctree ");
		sql.append("where doctree.parentid = ? ");
		sql.append("and (doctree.isout != 1 or doctree.isout is null) ");
		sql.append("and doctree.nodetype = ? ");
		sql.append("and doctree.mainid = doc_specialinfo.commonid");

		Object[] args = new Object[2];
		args[0] = parentId;
		args[1] = nodeType;

		return this.doQuery(sql.toString(), args);
	}
}
