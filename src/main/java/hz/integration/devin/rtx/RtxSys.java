/*
 * Rebuilds the RTX directory from the database. RtxSysInfo first wipes the server, then walks the
 * vorgtree view recursively from parentId 2. It adds department nodes (type 4) and user nodes
 * (type 6) looked up in puser, and finally adds the puser row with mainid 1. Each add's message
 * goes into successMsg or errorMsg. The returned list holds all successes first, then all errors.
 * Both lists are instance fields that are never cleared, so repeated calls on one instance return
 * earlier messages too.
 */
package hz.integration.devin.rtx;

import hz.integration.devin.rtx.bean.RetMsg;
import hz.integration.devin.rtx.bean.RtxDept;
import hz.integration.devin.rtx.bean.RtxUser;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.quavanex.db.DbBase;
import net.quavanex.db.DbMapUtil;

public class RtxSys extends DbBase {
	/**
	 * Always Rtx2009, independent of the useRtx setting that RtxFactory reads.
	 */
	private Rtx rtx = new Rtx2009();
	private List<String> successMsg = new LinkedList<String>();
	private List<String> errorMsg = new LinkedList<String>();
	public List<String> RtxSysInfo(){
		try {
			// 清空所有RTX上面的信息
			rtx.dropAllDeptAndUser();
			// 向RTX上面添加信息
			RtxSysDept(2,0);
			addSysUser();
		} catch (SQLException sqle) {
			// An SQLException stops the walk where it happened, but messages gathered so far are
			// still returned.
			errorMsg.add(sqle.getLocalizedMessage());
			sqle.printStackTrace();
		}
		List<String> ret = new LinkedList<String>();
		ret.addAll(successMsg);
		ret.addAll(errorMsg);
		return ret;
	}
	//添加 mainid 为 1 的系统用户
	private void addSysUser() {
		Map<String, Object> userData = new HashMap<String, Object>();
		// An empty row yields mainId 0 and nodeptr 0. The parentId 2 becomes the user's RTX
		// department id "2".
		ChildBean childBean = new ChildBean(userData, 2);
		// nodeptr is what getUser matches against puser.mainid, so this selects the user with
		// mainid 1.
		childBean.setNodeptr(1);
		addUser(childBean);
	}

	/**
	 * 添加指定的部门
	 * @param mainId
	 * @param parentId
	 */
	public boolean addDept(int mainId, int parentId) {
		// Looks up a single vorgtree node by mainId. It returns false if no row exists or the
		// query fails, does not check nodeType, and adds no children.
		try{
			ChildBean bean =getDept(mainId);
			if(bean == null){
				return false;
			}
			// The department goes under the given RTX parent.
			bean.setParentId(parentId);
			return addDept(bean);
		}catch(SQLException sqle){
			return false;
		}
	}
	/**
	 * RTX department ids are nodeptr values, while database children are found by mainId. For
	 * example, a department row with mainId 10 and nodeptr 5 becomes RTX department "5". Its
	 * children are then queried with parentId 10 and placed under RTX parent "5". Node types other
	 * than 4 and 6 are skipped.
	 */
	private void RtxSysDept(int parentId,int rtxParentId)throws SQLException{
		List<ChildBean> childs  = getChild(parentId,rtxParentId);
		Iterator<ChildBean> it = childs.iterator();
		while(it.hasNext()){
			ChildBean bean = it.next();
			if(bean.nodeType == 4){
				addDept(bean);
				RtxSysDept(bean.mainId, bean.nodeptr);
			}else if(bean.nodeType == 6 ){
				addUser(bean);
			}
		}
	}
	private boolean addDept(ChildBean bean){
		RtxDept dept = new RtxDept();
		dept.setDeptId(String.valueOf(bean.getNodeptr()));
		dept.setParentDeptId(bean.getParentId()+"") ;
		dept.setDeptName(bean.getNodeName());
		// Deleting first, including children, lets a re-run replace an existing department. The
		// delete result is ignored.
		rtx.deleteRtxDept(dept, true);
		RetMsg ret  = rtx.addRtxDept(dept);
		if(ret.isSuccess()){
			successMsg.add(ret.getMsg());
		}else{
			errorMsg.add(ret.getMsg());
		}
		return ret.isSuccess();
	}
	private boolean addUser(ChildBean childBean){
		RtxUser ru= getUser(childBean);
		if(ru == null){
			return false;
		}
		RetMsg ret = rtx.addRtxUser(ru);
		if(ret.isSuccess()){
			successMsg.add(ret.getMsg());
			// Email, gender and phone numbers are set only after a successful add, and the result
			// of this call is not recorded.
			rtx.SetUserSimpleInfo(ru);
		}else{
			errorMsg.add(ret.getMsg());
		}
		return ret.isSuccess();
	}

	private RtxUser getUser(ChildBean childBean) {
		// Only enabled users (disabled = 0) are read, and only the first matching row is used.
		String sql ="select puser.account,puser.username,puser.mainid,puser.email,puser.mobilephone,puser.officephone,puser.gender from puser where mainid = ? " +
				"and disabled = 0";
		Object[] args = {childBean.getNodeptr()};
		try{
			List<Map<String, Object>> users =  doQuery(sql, args);
			RtxUser ru = new RtxUser();
			// The user's RTX department is the parentId carried by the bean, which is the RTX id
			// of the enclosing department.
			ru.setDeptId(childBean.getParentId()+"");
			if(users.size()>0){
				Map<String , Object> row = users.get(0);
					String account = DbMapUtil.getValue(row, "account", "");
					ru.setLoginName(account);
					// The account "sa" gets a fixed display name instead of its username column.
					if(account.equals("sa")){
						ru.setUserName("系统用户,勿删!");
					}else{
						String username = DbMapUtil.getValue(row, "username", "");
						ru.setUserName(username);
					}
					String email = DbMapUtil.getValue(row, "email","");
					ru.setEmail(email);
					String mobilephone = DbMapUtil.getValue(row, "mobilephone","");
					ru.setMobile(mobilephone);
					String officephone = DbMapUtil.getValue(row, "officephone","");
					ru.setPhone(officephone);
					int gender = DbMapUtil.getValue(row, "gender",0);
					// Gender is inverted for RTX: a database 0 (also the default when the column
					// is missing) becomes "1", and any other value, such as 2, becomes "0".
					if(gender == 0){
						gender = 1;
					}else{
						gender = 0;
					}
					ru.setGender(String.valueOf(gender));
			}else{
				// With no matching row, addUser returns false without recording any message.
				return null;
			}
			return ru;
		}catch(SQLException sqle){
			sqle.printStackTrace();
			return null;
		}
	}
	private ChildBean getDept(int parentId) throws SQLException{
		String sql = "select  mainId, NodeType, nodename, nodeptr from vorgtree " +
		  "  where  mainId = ?";
		Object[] arg = {parentId};
		List<Map<String, Object>>childs  = doQuery(sql, arg);
		List<ChildBean> cs  = new ArrayList<ChildBean>(childs.size());
		Iterator<Map<String, Object>> it = childs.iterator();
		while(it.hasNext()){
			// For a single lookup, the bean's parentId is the mainId itself. addDept(int, int)
			// then replaces it with the given parent.
			ChildBean cb = new ChildBean(it.next(), parentId);
			cs.add(cb);
		}
		if(cs.size()>0){
			return cs.get(0);
		}
		return null;
	}

	private List<ChildBean> getChild(int parentId ,int rtxParentId)throws SQLException{
		String sql = "select  mainId, NodeType, nodename, nodeptr from vorgtree " +
		  "  where parentId = ?" +
		  " order by nodetype asc ,orderid asc,mainid asc";
		Object[] arg = {parentId};
		List<Map<String, Object>>childs  = doQuery(sql, arg);
		List<ChildBean> cs  = new ArrayList<ChildBean>(childs.size());
		Iterator<Map<String, Object>> it = childs.iterator();
		while(it.hasNext()){
			// Each child carries the RTX id of its parent department, not a database value.
			ChildBean cb = new ChildBean(it.next(), rtxParentId);
			cs.add(cb);
		}
		return cs;
	}
	/**
	 * Holds one vorgtree row plus the RTX parent id to use. Missing numeric columns default to 0
	 * and a missing name to "".
	 */
	class ChildBean{
		private int 		mainId;      
		private  int   	nodeType;
		private  String 	nodeName;
		private  int   	nodeptr;
		private int		parentId;
		public ChildBean(Map<String, Object> row,int parentId ){
			int mainId = DbMapUtil.getValue(row,"mainId",0);
			setMainId(mainId);
			int nodetype = DbMapUtil.getValue(row,"NodeType",0);
			setNodeType(nodetype);
			String nodeName = DbMapUtil.getValue(row,"nodeName","");
			setNodeName(nodeName);
			int nodeptr = DbMapUtil.getValue(row,"nodeptr",0);
			setNodeptr(nodeptr);
			// parentId is supplied by the caller, not read from the row.
			this.parentId = parentId;
		}
		public int getMainId() {
			return mainId;
		}

		public void setMainId(int mainId) {
			this.mainId = mainId;
		}

		public int getNodeType() {
			return nodeType;
		}

		public void setNodeType(int nodeType) {
			this.nodeType = nodeType;
		}

		public String getNodeName() {
			return nodeName;
		}

		public void setNodeName(String nodeName) {
			this.nodeName = nodeName;
		}

		public int getNodeptr() {
			return nodeptr;
		}

		public void setNodeptr(int nodeptr) {
			this.nodeptr = nodeptr;
		}
		public int getParentId() {
			return parentId;
		}
		public void setParentId(int parentId) {
			this.parentId = parentId;
		}
		
		
	}
	public static void main(String[] args){
		// Runs a full rebuild and discards the collected messages.
		RtxSys rtxSys =  new RtxSys();
		rtxSys.RtxSysInfo();
	}
}
