/*
 * Reads and writes the document tree kept in the doctree table and looks up the project, drawing,
 * document and specialty rows that tree nodes point to. Each public method opens its own
 * connection from the ConnectionFactory singleton, runs one prepared statement, and hands the
 * result set, statement and connection to DButil.free in a finally block, so the class holds no
 * state and calls need no particular order. Tree nodes are linked to their detail rows by
 * doctree.truetype matching the commonid of doc_projectinfo, doc_Drawing, doc_Document or
 * doc_specialinfo. Lookups return strings, booleans or a Flag. Listing methods return one
 * Hashtable per row, keyed by upper-cased column names, with null columns left out.
 */
package net.ralnebex.file.dba.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.ralnebex.file.dba.Flag;
import net.ralnebex.file.dbo.ConnectionFactory;
import net.ralnebex.file.dbo.DButil;

/**
 * Has no fields. Every method gets and releases its own connection, so one call never depends on
 * another or on instance state.
 */
public class DocTreeOld {

    public DocTreeOld( )
    {
    }


/**
 * 根据任务书（工程名称）的mainid号在doc_projectinfo表中
 * 取项目名称
 * @param mainid　　任务书的ｍainid号
 * @return　String 项目名称，无记录时为空串
 */
    public String getProjectName(int mainid) throws SQLException
    {
        // Binds mainid against commonId. Only the first matching row is read, and a missing row
        // yields the empty string rather than null.
        String sql = "select projectName from doc_projectInfo where commonId=?";
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            // Every method here follows the same shape: get a connection, prepare, bind, run, and
            // release everything in finally. The connection is therefore given back even when a
            // SQLException propagates.
            con = ConnectionFactory.getInstance().getConnection();
            ps = con.prepareStatement(sql);
            ps.setInt(1, mainid);
            rs = ps.executeQuery();
            if (rs.next())
                return rs.getString("projectName");
            else
                return "";
        }finally{
            // The return expression above is evaluated before this finally block runs, so the
            // column value is read before the result set is freed.
            DButil.free(rs, ps, con);
        }
    }


/**
 * 　　修改节点名称 修改节点顺序
 * @param s_nodeName String 节点名称
 * @param mainid int mainid号
 * @param orderid int 节点顺序
 * @throws SQLException 修改节点名称 修改节点顺序
 */
public void updateNodeNameOrderid(String s_nodeName, int mainid, int orderid)
        throws SQLException {
    // Updates every doctree row with the given mainid. The update count is not checked, so an
    // unknown mainid changes nothing and raises no error.
    String sql = "update doctree set nodename=?,orderid=? where mainid=?";
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    try{
        con = ConnectionFactory.getInstance().getConnection();
        ps = con.prepareStatement(sql);
        // Placeholders are numbered in SQL order. So orderid goes to slot 2 and mainid to slot 3,
        // although the method takes mainid before orderid.
        ps.setString(1, s_nodeName);
        ps.setInt(2, orderid);
        ps.setInt(3, mainid);
        ps.executeUpdate();
    }finally{
        // rs is never assigned in this method; it reaches free as null together with ps and con.
        DButil.free(rs, ps, con);
    }
}


/**
 * 修改节点的名称 改节点所对应记录的类型 修改节点顺序
 * @param s_nodeName String 节点名称
 * @param nodetype int 节点所对应记录的类型
 * @param mainid 节点mainid　
 * @param orderid int 节点顺序
 * @throws SQLException 修改节点的名称 改节点所对应记录的类型 修改节点顺序
 */
public void updateNodeNameNodeIdOrderId(String s_nodeName, int nodetype,
                                          int mainid, int orderid) throws
            SQLException {
        // Works like updateNodeNameOrderid but also writes the nodetype column. mainid is still
        // the only selector.
        String sql =
                "update doctree set nodename=?,nodetype=?,orderid=? where mainid=?";
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            con = ConnectionFactory.getInstance().getConnection();
            ps = con.prepareStatement(sql);
            // Binding follows the placeholder order: name, nodetype, orderid, and finally mainid
            // for the where clause.
            ps.setString(1, s_nodeName);
            ps.setInt(2, nodetype);
            ps.setInt(3, orderid);
            ps.setInt(4, mainid);
            ps.executeUpdate();
        }finally{
            DButil.free(rs, ps, con);
        }
    }


/**
 *   向DocTree表中插入记录 包括mainid nodeName parentId nodeType ancestor secureclass orderid treetype
 * @param mainid int
 * @param s_nodeName String 节点的名字 如图纸或项目名称
 * @param parentId int 父节点的mainid
 * @param nodetype int 节点的类型标记
 * @param collectString String 节点的祖先节点的字符串
 * @param secureclass int
 * @param orderid int
 * @param type int
 * @throws SQLException 向DocTree表中插入记录 包括mainid nodeName parentId
 * nodeType ancestor secureclass orderid treetype
 */
public void insertDocTree(int mainid, String s_nodeName, int parentId,
                            int nodetype, String collectString, int secureclass,
                            int orderid, int type) throws SQLException {
        // mainid comes from the caller and is not generated here. Nothing in this method checks
        // for an existing row, so treeIsExist can be used first when a duplicate must be avoided.
        String sql =
                "insert into doctree(mainid,nodename,parentid,nodetype,ancestor,secureclass,orderid,treetype) values(?,?,?,?,?,?,?,?)";
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            con = ConnectionFactory.getInstance().getConnection();
            ps = con.prepareStatement(sql);
            ps.setInt(1, mainid);
            ps.setString(2, s_nodeName);
            ps.setInt(3, parentId);
            ps.setInt(4, nodetype);
            // collectString is stored in the ancestor column, and the last parameter, type, is
            // stored in treetype.
            ps.setString(5, collectString);
            ps.setInt(6, secureclass);
            ps.setInt(7, orderid);
            ps.setInt(8, type);
            // execute is used instead of executeUpdate, and its boolean result is ignored.
            ps.execute();
        }finally{
            DButil.free(rs, ps, con);
        }

    }


/**
 *  查看树的指定节点mainId是否存在
 * @param mainid int 树节点的号码
 * @return boolean
 * @throws SQLException 查看树的指定节点mainId是否存在
 */
public boolean treeIsExist(int mainid) throws SQLException {
        // Only the presence of a first row matters, so several rows with the same mainid still
        // give true.
        String sql = "select mainid from doctree where mainid=?";
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            con = ConnectionFactory.getInstance().getConnection();
            ps = con.prepareStatement(sql);
            ps.setInt(1, mainid);
            rs = ps.executeQuery();
            if ( rs.next()) {
                return true;
            }
            return false;
        }finally{
            DButil.free(rs, ps, con);
        }
    }


/**
 * 删除无父节点的杂类记录项
 * @throws SQLException 删除无父节点的杂类记录项
 */
public void delectGarbage() throws SQLException {
        // Deletes three kinds of rows: rows with parentid 0 and a positive mainid, rows with
        // parentid 0 and no ancestor, and any row whose mainid is 0. A row with parentid 0
        // therefore survives only when its mainid is negative and its ancestor is set. For
        // example, parentid 0, mainid -4, ancestor set is kept, while parentid 0, mainid 7 is
        // removed. Children of removed rows are not touched.
        String sql =
                "delete docTree where (parentid = 0 and mainid > 0) or (parentid=0 and ancestor is null) or (mainid = 0)";
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            con = ConnectionFactory.getInstance().getConnection();
            ps = con.prepareStatement(sql);
            ps.execute();
        }finally{
            DButil.free(rs, ps, con);
        }
    }


/**
 * 判断一个节点是否叶子节点 即查找该节点是否有子节点
 * @param mainid int
 * @return boolean true 证明无子，是叶子节点 false不是叶节点
 * @throws SQLException 判断一个节点是否叶子节点
 */
public boolean isleaf(int mainid) throws SQLException {
        // Only children with isout = 0 count here. The child-listing queries below exclude only
        // isout = 1, so a child with any other isout value is listed by getChild yet does not make
        // its parent a non-leaf here.
        String sql =
                "select mainid from docTree where  isout=0 and parentId=?";
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            con = ConnectionFactory.getInstance().getConnection();
            ps = con.prepareStatement(sql);
            ps.setInt(1, mainid);
            rs = ps.executeQuery();
            // One matching row is enough to prove a child exists, so the node is not a leaf. An
            // empty result means it is a leaf.
            if ( rs.next()) {
                return false;
            } else {
                return true;
            }
        }finally{
            DButil.free(rs, ps, con);
        }

    }


/**
 * 获得图纸的标号＋标题
 * @param tableorview String
 * @param mainid String
 * @return String String
 * @throws SQLException 获得图纸的标号＋标题
 */
public String getDrawingName(String tableorview, String mainid) throws
            SQLException {
        // A null mainid fails on length before any query runs.
        if (mainid.length() == 0) {
            mainid = "0";
        }
        String stringforreturn = "";
        String strtmp = "";
        String temp_str = "";
        String sql =
                "select picName,picNumber from doc_Drawing where commonid=?";
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            con = ConnectionFactory.getInstance().getConnection();
            ps = con.prepareStatement(sql);
            // An empty mainid was mapped to "0" above so that it parses. Any other non-numeric
            // text throws NumberFormatException before the query runs.
            ps.setInt(1, Integer.parseInt(mainid));
            rs = ps.executeQuery();
            if (rs.next()) {
                // The number comes first and the name second. For example, picNumber "A-12" and
                // picName "Plan" give "A-12_Plan". If either is empty after transEmpty, the other
                // is returned alone with no underscore. If no row is found, the result stays "".
                strtmp = DButil.transEmpty(rs.getString("picNumber"), "");
                temp_str = DButil.transEmpty(rs.getString("picName"), "");
                if (strtmp.length() > 0 && temp_str.length() > 0)
                    stringforreturn = strtmp + "_" + temp_str;
                else
                    stringforreturn = strtmp + temp_str;
            }
        }finally{
            DButil.free(rs, ps, con);
        }

        return stringforreturn;
    }


/**
 * 获得文件的名称＋文号
 * @param tableorview String
 * @param mainid String
 * @return String
 * @throws SQLException 获得文件的名称＋文号
 */
public String getDocumentName(String tableorview, String mainid) throws
            SQLException {
        String stringforreturn = "";
        String strtmp = "";
        String temp_str = "";
        // Same empty-to-"0" mapping as getDrawingName, so an empty id queries commonid 0 instead
        // of failing to parse.
        if (mainid.length() == 0) {
            mainid = "0";
        }
        String sql =
                "select dname,dnumber from doc_Document where commonid=?";
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            con = ConnectionFactory.getInstance().getConnection();
            ps = con.prepareStatement(sql);
            ps.setInt(1, Integer.parseInt(mainid));
            rs = ps.executeQuery();
            if (rs.next()) {
                // Joined like getDrawingName, with dnumber before dname. For example, "GB-3" and
                // "Spec" give "GB-3_Spec", and a lone dname "Spec" gives "Spec".
                strtmp = DButil.transEmpty(rs.getString("dnumber"), "");
                temp_str = DButil.transEmpty(rs.getString("dname"), "");
                if (strtmp.length() > 0 && temp_str.length() > 0)
                    stringforreturn = strtmp + "_" + temp_str;
                else
                    stringforreturn = strtmp + temp_str;
            }
        }finally{
            DButil.free(rs, ps, con);
        }

        return stringforreturn;
    }


/**
 * 获得专业的类别
 * @param tableorview String
 * @param mainid String
 * @return String
 * @throws SQLException 专业的类别
 */
public String getSpecialinfoName(String tableorview, String mainid) throws
            SQLException {
        // Reads the SPECIALID column, not the SPECNAME column that getSpecialinfoName2 returns. A
        // missing row leaves the result as "".
        String n = "";
        String sql = "select SPECIALID from doc_specialinfo where commonid=?";
        if (mainid.length() == 0) {
            mainid = "0";
        }

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            con = ConnectionFactory.getInstance().getConnection();
            ps = con.prepareStatement(sql);
            ps.setInt(1, Integer.parseInt(mainid));
            rs = ps.executeQuery();
            if (rs.next()) {
                // getString returns the column's text form, so a numeric id comes back as its
                // digits.
                n = DButil.transEmpty(rs.getString(1), "");
            }
        }finally{
            DButil.free(rs, ps, con);
        }
        return n;
    }


/**
 * 获得专业的名称
 * @param tableorview String
 * @param mainid String
 * @return String
 * @throws SQLException 获得专业的名称
 */
public String getSpecialinfoName2(String tableorview, String mainid) throws
            SQLException {
        // Differs from getSpecialinfoName only in the column read, SPECNAME, and in returning
        // directly from inside try. Free still runs after either return.
        if (mainid.length() == 0) {
            mainid = "0";
        }
        String sql =
                "select SPECNAME from doc_specialinfo where commonid=?";

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            con = ConnectionFactory.getInstance().getConnection();
            ps = con.prepareStatement(sql);
            ps.setInt(1, Integer.parseInt(mainid));
            rs = ps.executeQuery();
            if (rs.next()) {
                return DButil.transEmpty(rs.getString(1), "");
            } else
                return "";
        }finally{
            DButil.free(rs, ps, con);
        }

    }

/**
 * 根据工程的flag1~flag4标记 返回项目图标的颜色后缀
 * @param tableorview String
 * @param mainid String
 * @return String 颜色的后缀 对应不同的颜色的文件夹图标
 * @throws SQLException  根据工程的标记 返回项目图标的颜色后缀
 */
public String getProjectIcon(String tableorview, String mainid) throws
            SQLException {
        // Returns "" when no row exists or when all four flags are zero or below.
        String stringforreturn = "";
        if (mainid.length() == 0) {
            mainid = "0";
        }
        String sql =
                "select flag1,flag2,flag3,flag4 from doc_projectinfo where commonid=?";

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            con = ConnectionFactory.getInstance().getConnection();
            ps = con.prepareStatement(sql);
            ps.setInt(1, Integer.parseInt(mainid));
            rs = ps.executeQuery();
            if (rs.next()) {
                // The flags are tested in order, and each positive one overwrites the previous
                // suffix, so the highest-numbered positive flag wins. For example, flag1 = 1 and
                // flag3 = 2 give "_green", and flag2 = 1 with flag4 = 3 gives "_yellow".
                if (rs.getInt(1) > 0)
                    stringforreturn = "_gray";
                if (rs.getInt(2) > 0)
                    stringforreturn = "_blue";
                if (rs.getInt(3) > 0)
                    stringforreturn = "_green";
                if (rs.getInt(4) > 0)
                    stringforreturn = "_yellow";
            }
        }finally{
            DButil.free(rs, ps, con);
        }

        return stringforreturn;
    }


/**
 * 根据任务书（工程名称）的mainid号在doc_projectinfo表中
 * 取 客户名称_项目名称_项目编号
 * @param mainid　　任务书的ｍainid号
 * @return　String 以"_"连接的客户名称、项目名称、项目编号
 */
public String getProjectName(String mainid) throws SQLException {
        // This overload takes a string id and builds a combined label instead of returning the
        // bare project name. Columns are read by label, so select * only needs to contain these
        // three.
        String sql = "select * from doc_projectinfo where commonid=?";
        String rv = "";
        String cn, pj, pn;

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            con = ConnectionFactory.getInstance().getConnection();
            ps = con.prepareStatement(sql);
            // Unlike most string-id methods here, an empty or null mainid is not mapped to "0", so
            // Integer.parseInt throws NumberFormatException before the query.
            ps.setInt(1, Integer.parseInt(mainid));
            rs = ps.executeQuery();
            if (rs.next()) {
                cn = rs.getString("clientname");
                pj = rs.getString("projectId");
                pn = rs.getString("projectname");
                // The parts are appended in the order client name, project name, project id, and
                // each is preceded by "_" only when something is already present. For example,
                // client "ACME", a null project name and id "P7" give "ACME_P7". Null parts are
                // skipped, but empty strings are appended as they are.
                if (cn != null) {
                    if (rv.length() > 0) {
                        rv = rv + "_";
                    }
                    rv = rv + cn;
                }
                if (pn != null) {
                    if (rv.length() > 0) {
                        rv = rv + "_";
                    }
                    rv = rv + pn;
                }
                if (pj != null) {
                    if (rv.length() > 0) {
                        rv = rv + "_";
                    }
                    rv = rv + pj;
                }
            }
            return rv;
        }finally{
            DButil.free(rs, ps, con);
        }
    }


/**
 * 文件的下载标记downloaded字段大于0时 返回灰色后缀gray 灰色表示此文件已经被下载过
 * @param tableorview String
 * @param mainid String
 * @return String 标记  文件的下载标记downloaded字段大于0时
 * 返回灰色后缀gray 灰色表示此文件已经被下载过
 * @throws SQLException 根据不同的文件标记返回不同的颜色 准备着后面的项目图标后缀
 */
public String getDocumentIcon(String tableorview, String mainid) throws
            SQLException {
        // An empty or null mainid is not mapped to "0" here, so Integer.parseInt throws
        // NumberFormatException for it.
        String sql =
                "select downloaded from doc_Document where commonid=?";
        String stringforreturn = "";

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            con = ConnectionFactory.getInstance().getConnection();
            ps = con.prepareStatement(sql);
            ps.setInt(1, Integer.parseInt(mainid));
            rs = ps.executeQuery();
            if (rs.next()) {
                // Any positive downloaded value gives "_gray". A zero or negative value, or a
                // missing row, gives "".
                if (rs.getInt(1) > 0) {
                    stringforreturn = "_gray";
                }
            }
            return stringforreturn;
        }finally{
            DButil.free(rs, ps, con);
        }

    }


/**
 * 判断图纸附件是否为空 type中含有-3时查annex字段 否则查reserveNumber字段
 * 附件如果为空或无记录  则返回 true
 * @param tableorview String
 * @param type String 区别所查字段 为null时按-3处理
 * @param mainid int 图纸的commonId
 * @return boolean
 * @throws SQLException 判断图纸附件是否为空
 */
public boolean isAttachNull(String tableorview, String type, int mainid) throws
            SQLException {
        // The result starts as false and becomes true only in the two branches below.
        boolean isnull = false;
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            String sql;
            String temp_str;
            if (type == null) {
                type = "-3";
            }
            // indexOf matches "-3" anywhere in the text, so "1,-3" and "-30" both select annex,
            // and a null type is treated as "-3".
            if (type.indexOf("-3") != -1) {
                temp_str = "annex";
            } else {
                temp_str = "reserveNumber";
            }
            // The column name is one of the two fixed literals chosen above, so the caller's text
            // never enters the statement directly.
            sql = "select " + temp_str + " from doc_drawing where commonId=?";

            con = ConnectionFactory.getInstance().getConnection();
            ps = con.prepareStatement(sql);
            ps.setInt(1, mainid);
            rs = ps.executeQuery();
            if (rs.next()) {
                temp_str =  rs.getString(1);
                // Three values count as empty: SQL NULL, the literal text "null", and a
                // zero-length string. A single space is not empty.
                if (temp_str==null || temp_str.equals("null") || temp_str.length()==0) {
                    isnull = true;
                }
            } else {
                // A drawing with no row at all is reported as having an empty attachment.
                isnull = true;
            }
        } finally {
            DButil.free(rs, ps, con);
        }
        return isnull;
    }


/**
 * 返回工程任务项目的各种状态标志 flag1~flag4
 * @param updateProject String
 * @param updateId String
 * @param tempid String 工程任务项目的commonid
 * @return Flag 无记录时为null
 * @throws SQLException 返回工程任务项目的各种状态标志
 */
public Flag getProjectUrl(String updateProject, String updateId,
                                   String tempid) throws
            SQLException {
        // Reads the same four flags as getProjectIcon but returns them raw instead of turning them
        // into a colour suffix.
        String sql =
                "select flag1,flag2,flag3,flag4 from doc_projectinfo where commonid=?";
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            con = ConnectionFactory.getInstance().getConnection();
            ps = con.prepareStatement(sql);
            // tempid is bound as text, unlike the integer binding used elsewhere, and the database
            // compares it with commonid.
            ps.setString(1, tempid);
            rs = ps.executeQuery();
            if (rs.next()) {
                // A Flag is built only when a row exists. Callers get null otherwise and must
                // check for it before reading the fields.
                Flag flag = new Flag();
                flag.flag1 = rs.getInt(1);
                flag.flag2 = rs.getInt(2);
                flag.flag3 = rs.getInt(3);
                flag.flag4 = rs.getInt(4);
                return flag;
            }
            return null;
        }finally{
            DButil.free(rs, ps, con);
        }

    }

    /**
     * 生成获取主树子树的sql语句，按照不同数据库，生成不同SQL
     * @param conn 数据库连接
     * @return SQL语句，连接为null或数据库类型未知时为null
     */
    private String getChildSql(Connection conn){
        // With no connection there is no database type to inspect, so null is returned.
        if(conn==null)
            return null;
        StringBuilder sql = new StringBuilder();
        // Only the type strings "ORCLE" and "MSSQL" are recognised. Any other value falls through
        // to null, which getChild turns into a SQLException.
        String dbType = DButil.getDataBaseType(conn);
        if(dbType.equals("ORCLE")){
            // The inner select takes the children of parentId that are not isOut = 1. Each child
            // is then left-joined to its own children, and haschild holds their parentid: it
            // equals the child's mainid when a grandchild exists and is null otherwise. distinct
            // collapses a child with several grandchildren back to one row. The joined
            // grandchildren are not filtered on isOut.
            sql.append("select distinct (temp.mainid),");
            sql.append("temp.truetype,");
            sql.append("temp.orderid,");
            sql.append("temp.hideflag,");
            sql.append("temp.ancestor,");
            sql.append("temp.nodetype,");
            sql.append("temp.nodeName,");
            sql.append("temp.autosyncid,");
            sql.append("temp.autosyncname,");
            sql.append("temp.memo,");
            sql.append("temp.importflagi1,");
            sql.append("tempTree.Parentid haschild ");
            sql.append("from  (select mainid,");
            sql.append("trueType,");
            sql.append("hideflag,");
            sql.append("ancestor,");
            sql.append("nodeType,");
            sql.append("nodeName,");
            sql.append("autosyncid,");
            sql.append("autosyncname,");
            sql.append("memo,");
            sql.append("importflagi1, ");
            sql.append("orderid ");
            sql.append("from docTree ");
            sql.append("where parentId = ? ");
            sql.append("and isOut != 1 ");
            // Oracle does not accept AS before a table alias, so the derived table and tempTree
            // are aliased without it here.
            sql.append(") temp left join doctree tempTree ");
            // Rows are sorted by orderid ascending, and ties by mainid descending. For example,
            // orderid 1 with mainids 5 and 9 lists 9 first.
            sql.append("on tempTree.parentid = temp.mainid order by temp.orderid, temp.mainid desc");
        }else if(dbType.equals("MSSQL")){
            // Same query as the Oracle branch. It differs only in using AS for the column and
            // table aliases.
            sql.append("select distinct (temp.mainid),");
            sql.append("temp.truetype,");
            sql.append("temp.orderid ,");
            sql.append("temp.hideflag,");
            sql.append("temp.ancestor,");
            sql.append("temp.nodetype,");
            sql.append("temp.nodeName,");
            sql.append("temp.autosyncid,");
            sql.append("temp.autosyncname,");
            sql.append("temp.memo,");
            sql.append("temp.importflagi1,");
            sql.append("tempTree.Parentid as haschild ");
            sql.append("from  (select mainid,");
            sql.append("trueType,");
            sql.append("hideflag,");
            sql.append("ancestor,");
            sql.append("nodeType,");
            sql.append("nodeName,");
            sql.append("autosyncid,");
            sql.append("autosyncname,");
            sql.append("memo,");
            sql.append("importflagi1, ");
            sql.append("orderid ");
            sql.append("from docTree ");
            sql.append("where parentId = ? ");
            sql.append("and isOut != 1 ");
            sql.append(") as temp left join doctree as tempTree ");
            sql.append("on tempTree.parentid = temp.mainid order by temp.orderid, temp.mainid desc");
        }else
            return null;
        return sql.toString();
    }
    /**
     * 获得在docTree中id为parentId的子节点
     * @param parentId int 树的节点的id
     * @return List　每个子节点一行，列名大写为键，空值不放入
     * @throws SQLException 获得在docTree中id为parentId的子节点
     */
    public List<Map> getChild(int parentId) throws SQLException
    {

        // The result stays empty when parentId has no visible children.
        LinkedList<Map> table = new LinkedList<Map> ();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
            try
            {
                con = ConnectionFactory.getInstance().getConnection();
                String sql=getChildSql(con);
                // Throwing here still passes through finally, so the connection obtained above is
                // released.
                if(sql==null)
                    throw new SQLException("数据库类型未知");
                ps = con.prepareStatement(sql);
                ps.setInt(1, parentId);
                rs = ps.executeQuery();
                // The metadata is taken once, and the column count is read again for every row.
                ResultSetMetaData metaData = rs.getMetaData();
                    while (rs.next())
                    {
                        int colCount=metaData.getColumnCount();
                        Map<String, Object> row = new Hashtable<String, Object>();
                        for (int i = 1; i <= colCount; i++)
                        {
                            // Keys are upper-cased so callers can look them up the same way on
                            // either database. For example, nodeName becomes NODENAME and haschild
                            // becomes HASCHILD.
                            String colName = metaData.getColumnName(i)
                                .toUpperCase();
                            Object value = rs.getObject(i);
                            // Hashtable rejects null values with a NullPointerException, so null
                            // columns are left out. Callers detect a null by the key being absent,
                            // and a missing HASCHILD means the child has no children.
                            if (value == null)
                            {
                            }
                            else
                            {
                                row.put(colName, value);
                            }
                        }
                        // LinkedList keeps rows in the order the query sorted them.
                        table.add(row);
                }
            }finally
            {
                DButil.free(rs, ps, con);
            }

        return table;
    }


    /**
     * 判断表中是否存在某个列
     * @param tableName 要判断的表名
     * @param colName   要判断的列名
     * @return  如果存在 为true
     * @throws SQLException
     */
    public boolean colExist(String tableName,String colName) throws SQLException{
        // Only the result set's metadata is inspected; no row data is read.
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = null;
        try{
         con = ConnectionFactory.getInstance().getConnection();
         String dbType=DButil.getDataBaseType(con);
         // On Oracle, rownum < 1 matches no rows, yet the metadata still lists every column. On
         // MSSQL, top 1 limits the read to at most one row.
         if (dbType.equals("ORCLE")) {
             // tableName is placed into the statement text exactly as given.
             sql="select * from "+tableName+" where rownum < 1";
        } else if (dbType.equals("MSSQL")) {
            sql="select top 1 * from "+tableName;
        }
        ps = con.prepareStatement(sql);
        rs = ps.executeQuery();

        ResultSetMetaData metaData = rs.getMetaData();
        int columnCount=metaData.getColumnCount();
        for(int i=1;i<=columnCount;i++){
            String col=metaData.getColumnName(i);
            // The comparison ignores case, so "ANNEX" matches a column reported as annex.
            // Returning from inside the loop still runs the finally block.
            if(col.equalsIgnoreCase(colName))
                return true;
        }
        }finally{
            DButil.free(rs, ps, con);
        }
        return false;

    }



    /**
     * 获得比较关键的图纸图号 树加载时用到
     * @param trueCommid int doc_Drawing中的commonid
     * @return List　返回有重要信息的排列
     * @throws SQLException 获得比较关键的图号 树加载时用到
     */
    public List<Map> getSomeSpecialOnNodePic(int trueCommid) throws
            SQLException {
        // Collects every doc_Drawing row with this commonid in the same map form as getChild.
        // Columns that are null, such as an unset annex, are missing from the map.
        String sql =
                "select annex ,reserveNumber,picName,picNumber from doc_Drawing where commonid=?";
        LinkedList<Map> table = new LinkedList<Map> ();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            con = ConnectionFactory.getInstance().getConnection();
            ps = con.prepareStatement(sql);
            ps.setInt(1, trueCommid);
            rs = ps.executeQuery();

            ResultSetMetaData metaData = rs.getMetaData();
                while (rs.next())
                {
                    int colCount=metaData.getColumnCount();
                    Map<String, Object> row = new Hashtable<String, Object>();
                    for (int i = 1; i <= colCount; i++)
                    {
                        String colName = metaData.getColumnName(i).toUpperCase();
                        Object value = rs.getObject(i);
                        
                        // Null values are skipped because Hashtable cannot hold them.
                        if (value == null)
                        {
                        }
                        else
                        {
                            row.put(colName, value);
                        }
                    }
                    table.add(row);
            }
        }finally{
            DButil.free(rs, ps, con);
        }

        return table;
    }


    /**
     * 获得比较关键的 工程任务项目的名称信息 树加载时用到
     * @param trueCommid int doc_projectinfo中的commonid
     * @return List　返回有重要信息的排列
     * @throws SQLException 获得比较关键的 工程任务项目的名称信息 树加载时用到
     */
    public List<Map> getSomeSpecialOnNodeProject(int trueCommid) throws
            SQLException {
        // Same row-to-map conversion as getSomeSpecialOnNodePic, over the project's four flags and
        // three name columns.
        String sql =
                "select flag1 ,flag2,flag3,flag4, clientname ,projectId, projectname from doc_projectinfo where commonid=?";
        LinkedList<Map> table = new LinkedList<Map> ();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            con = ConnectionFactory.getInstance().getConnection();
            ps = con.prepareStatement(sql);
            ps.setInt(1, trueCommid);
            rs = ps.executeQuery();

            ResultSetMetaData metaData = rs.getMetaData();
                while (rs.next())
                {
                    int colCount=metaData.getColumnCount();
                    Map<String, Object> row = new Hashtable<String, Object>();
                    for (int i = 1; i <= colCount; i++)
                    {
                        String colName = metaData.getColumnName(i).toUpperCase();
                        Object value = rs.getObject(i);
                        if (value == null) {

                        } else {
                            row.put(colName, value);
                        }
                    }
                    table.add(row);
            }
        }finally{
            DButil.free(rs, ps, con);
        }

        return table;
    }

        /**
         * 根据父节点的id号 parentId 获取子工程项目节点 表docTree
         * @param parentId　int
         * @param nodetype　int 节点类型
         * @return　List
         * @throws SQLException
         */
        public List<Map> getProjectNodesInfo(int parentId,
                                                  int nodetype) throws
                SQLException {
            // Joins each child node to its project row through truetype = commonid, so a child
            // whose truetype matches no project row is not returned. Both parentId and nodetype
            // must match, and isout = 1 rows are excluded. There is no order by, so row order is
            // whatever the database returns.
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
            // This join condition is what links a tree node to its detail row. Without it every
            // child would pair with every project row.
            sql.append("and doctree.truetype = doc_projectinfo.commonid ");

            LinkedList<Map> table = new LinkedList<Map> ();
            Connection con = null;
            PreparedStatement ps = null;
            ResultSet rs = null;
            try{
                con = ConnectionFactory.getInstance().getConnection();
                ps = con.prepareStatement(sql.toString());
                ps.setInt(1, parentId);
                ps.setInt(2, nodetype);
                rs = ps.executeQuery();
                ResultSetMetaData metaData = rs.getMetaData();
                    while (rs.next())
                    {
                        int colCount=metaData.getColumnCount();
                        Map<String, Object> row = new Hashtable<String, Object>();
                        for (int i = 1; i <= colCount; i++)
                        {
                            String colName = metaData.getColumnName(i).toUpperCase();
                            Object value = rs.getObject(i);
                            if (value == null)
                            {
                            }
                            else
                            {
                                row.put(colName, value);
                            }
                        }
                        table.add(row);
                }
            }finally{
                DButil.free(rs, ps, con);
            }

            return table;
        }


            /**
            * 根据父节点的id号 parentId 获取子图纸节点 表docTree
            * @param parentId　int
            * @param nodetype　int 节点类型
            * @return　List
            * @throws SQLException
            */
           public List<Map> getPicNodesInfo(int parentId,
                                                 int nodetype) throws
                   SQLException {
               // Same join pattern as getProjectNodesInfo, but against doc_Drawing. It gives each
               // visible child drawing's mainid with its attachment, reserve number, name and
               // number, and omits null columns from each map.
               StringBuilder sql = new StringBuilder();
               sql.append("select doctree.mainid,doc_Drawing.annex,");
               sql.append("doc_Drawing.reserveNumber,");
               sql.append("doc_Drawing.picName,");
               sql.append(" doc_Drawing.picNumber ");
               sql.append("from doc_Drawing, doctree ");
               sql.append("where doctree.parentid = ? ");
               sql.append("and doctree.isout != 1 ");
               sql.append("and doctree.nodetype = ? ");
               sql.append("and doctree.truetype = doc_Drawing.commonid");

               LinkedList<Map> table = new LinkedList<Map> ();
               Connection con = null;
               PreparedStatement ps = null;
               ResultSet rs = null;
               try{
                con = ConnectionFactory.getInstance().getConnection();
                ps = con.prepareStatement(sql.toString());
                ps.setInt(1, parentId);
                ps.setInt(2, nodetype);
                rs = ps.executeQuery();

                ResultSetMetaData metaData = rs.getMetaData();
                       while (rs.next())
                       {
                           int colCount=metaData.getColumnCount();
                           Map<String, Object> row = new Hashtable<String, Object>();
                           for (int i = 1; i <= colCount; i++)
                           {
                               String colName = metaData.getColumnName(i)
                                   .toUpperCase();
                               Object value = rs.getObject(i);
                               if (value == null)
                               {
                               }
                               else
                               {
                                   row.put(colName, value);
                               }
                           }
                           table.add(row);
                    }
               }finally{
                   DButil.free(rs, ps, con);
               }

               return table;
           }


               /**
                * 根据父节点的id号  获取子文件节点 表docTree
                * @param parentId int
                * @param nodetype int 节点类型
                * @return List
                * @throws SQLException
                */
               public List<Map> getDocumentNodesInfo(int parentId,
                     int nodetype) throws SQLException
               {
                   // Same join pattern against doc_Document, returning mainid with dname and
                   // dnumber. A child without a matching document row is left out.
                   StringBuilder sql = new StringBuilder();
                   sql.append("select doctree.mainid,doc_Document.dname,");
                   sql.append("doc_Document.dnumber ");
                   sql.append("from doc_Document, doctree ");
                   sql.append("where doctree.parentid = ? ");
                   sql.append("and doctree.isout != 1 ");
                   sql.append("and doctree.nodetype = ? ");
                   sql.append("and doctree.truetype = doc_Document.commonid");

                   LinkedList<Map> table = new LinkedList<Map> ();
                   Connection con = null;
                   PreparedStatement ps = null;
                   ResultSet rs = null;
                   try{
                    con = ConnectionFactory.getInstance().getConnection();
                    ps = con.prepareStatement(sql.toString());
                    ps.setInt(1, parentId);
                    ps.setInt(2, nodetype);
                    rs = ps.executeQuery();
                    ResultSetMetaData metaData = rs.getMetaData();
                           while (rs.next())
                           {
                               int colCount=metaData.getColumnCount();
                               Map<String, Object> row = new Hashtable<String, Object>();
                               for (int i = 1; i <= colCount; i++)
                               {
                                   String colName = metaData.getColumnName(i)
                                       .toUpperCase();
                                   Object value = rs.getObject(i);
                                   if (value == null)
                                   {
                                   }
                                   else
                                   {
                                       row.put(colName, value);
                                   }
                               }
                               table.add(row);
                        }
                   }finally{
                    DButil.free(rs, ps, con);
                }

                return table;
               }


                    /**
                     * 查找分卷的节点id及专业类别
                     * @param parentId int
                     * @param nodetype int 节点类型
                     * @return List
                     * @throws SQLException
                     */
                    public List<Map> getJuanCeNodesInfo(int parentId,
                                                                int nodetype) throws
                            SQLException {
                        // Joins child nodes of the given type to doc_specialinfo and returns each
                        // mainid with its SPECIALID.
                        StringBuilder sql = new StringBuilder();
                        sql.append("select doctree.mainid,doc_specialinfo.SPECIALID from doc_specialinfo ,");
                        sql.append(" doctree ");
                        sql.append("where doctree.parentid = ? ");
                        sql.append("and doctree.isout != 1 ");
                        sql.append("and doctree.nodetype = ? ");
                        sql.append("and doctree.truetype = doc_specialinfo.commonid");

                        LinkedList<Map> table = new LinkedList<Map> ();
                        Connection con = null;
                        PreparedStatement ps = null;
                        ResultSet rs = null;
                        try{
                            con = ConnectionFactory.getInstance().getConnection();
                            ps = con.prepareStatement(sql.toString());
                            ps.setInt(1, parentId);
                            ps.setInt(2, nodetype);
                            rs = ps.executeQuery();
                            ResultSetMetaData metaData = rs.getMetaData();
                                    while (rs.next())
                                    {
                                        int colCount=metaData.getColumnCount();
                                        Map<String, Object> row = new Hashtable<String, Object>();
                                        for (int i = 1; i <= colCount; i++)
                                        {
                                            String colName = metaData.getColumnName(i)
                                                .toUpperCase();
                                            Object value = rs.getObject(i);
                                            if (value == null)
                                            {
                                            }
                                            else
                                            {
                                                row.put(colName, value);
                                            }
                                        }
                                        table.add(row);
                                }
                        }finally{
                            DButil.free(rs, ps, con);
                        }

                        return table;
                    }


                         /**
                          * 查找专业节点id及专业名称
                          * @param parentId int
                          * @param nodetype int 节点类型
                          * @return List
                          * @throws SQLException
                          */
                         public List<Map> getSpecialNodesInfo(int parentId,
                                 int nodetype) throws SQLException {
                             StringBuilder sql = new StringBuilder();
                             // Identical to getJuanCeNodesInfo except that it returns SPECNAME
                             // instead of SPECIALID. Keys come back as MAINID and SPECNAME, and a
                             // null name leaves only MAINID in the map.
                             sql.append("select doctree.mainid,doc_specialinfo.SPECNAME from doc_specialinfo ,");
                             sql.append(" doctree ");
                             sql.append("where doctree.parentid = ? ");
                             sql.append("and doctree.isout != 1 ");
                             sql.append("and doctree.nodetype = ? ");
                             sql.append("and doctree.truetype = doc_specialinfo.commonid");

                             LinkedList<Map> table = new LinkedList<Map> ();
                             Connection con = null;
                             PreparedStatement ps = null;
                             ResultSet rs = null;
                             try{
                                     con = ConnectionFactory.getInstance().getConnection();
                                     ps = con.prepareStatement(sql.toString());
                                     ps.setInt(1, parentId);
                                     ps.setInt(2, nodetype);
                                     rs = ps.executeQuery();
                                     ResultSetMetaData metaData = rs.getMetaData();
                                            while (rs.next())
                                            {
                                                int colCount=metaData.getColumnCount();
                                                Map<String, Object> row = new Hashtable<String, Object>();
                                                for (int i = 1; i <= colCount; i++)
                                                {
                                                    String colName = metaData.getColumnName(i)
                                                        .toUpperCase();
                                                    Object value = rs.getObject(i);
                                                    if (value == null)
                                                    {
                                                    }
                                                    else
                                                    {
                                                        row.put(colName, value);
                                                    }
                                                }
                                                table.add(row);
                                        }
                                }finally{
                                    DButil.free(rs, ps, con);
                                }

                                return table;
                            }

}
