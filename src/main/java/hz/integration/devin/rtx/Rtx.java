/*
 * Declares the operations the rest of the code uses against an RTX instant messaging server. These
 * cover registering, updating, checking and deleting users; adding, updating, checking and
 * deleting departments; wiping all departments and users; sending notifications and SMS; and
 * querying a user's online state. Most operations report through a RetMsg, while QueryUserState
 * and sendSms return raw int codes.
 */
package hz.integration.devin.rtx;

import hz.integration.devin.rtx.bean.RetMsg;
import hz.integration.devin.rtx.bean.RtxDept;
import hz.integration.devin.rtx.bean.RtxMsg;
import hz.integration.devin.rtx.bean.RtxUser;

public interface Rtx {
	//	向即时通讯网登记用户
	abstract RetMsg addRtxUser(RtxUser ru);
	//	删除即时通讯网用户
	abstract RetMsg deleteRtxUser(String userName);
	//	设置即时通讯网用户信息
	abstract RetMsg SetUserSimpleInfo(RtxUser ru);
	//	从即时通讯网删除用户
	abstract RetMsg deleteRtxUser(RtxUser ru);
	//	添加部门
	abstract RetMsg addRtxDept(RtxDept dept);
	//	从即时通讯网删除部门
	abstract RetMsg deleteRtxDept(RtxDept dept,boolean include);
	//	清空即时通讯网内所有的信息，包括 用户
	abstract RetMsg dropAllDeptAndUser();
	//	发送即时通讯网信息.
	abstract RetMsg sendRtxNotify(RtxMsg msg);
	//	判断部门Id是否存在
	abstract RetMsg deptExist(RtxDept dept);
	//	设置部门信息
	abstract RetMsg setDept(RtxDept dept);
	//	判断 RTX网用户是否存在
	public abstract RetMsg isExitsUser(RtxUser ru);
	//	判断RTX网用户在线状态
	public abstract int QueryUserState(String bihsCode);
	//	发送短信
	public abstract int sendSms(String strFrom,String strTo,String strMsg,int nSaveMode,int nNoTitle);
}
