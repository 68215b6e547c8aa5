/*
 * Implements Rtx on top of RTXSvrApi and keeps no state between calls. Each server-facing method
 * opens its own session: it creates an RTXSvrApi, calls Init(), makes its server call only when
 * Init() returns true, then calls UnInit(). In the RetMsg methods, a server return code of exactly
 * 0 becomes success. The add, delete and notify methods also fill in a readable message naming the
 * affected user, department or receivers. If Init() returns false, the RetMsg comes back as newly
 * constructed. Any exception in those methods is printed, and its message is stored with success
 * set to false.
 */
package hz.integration.devin.rtx;

import hz.integration.devin.rtx.bean.RetMsg;
import hz.integration.devin.rtx.bean.RtxDept;
import hz.integration.devin.rtx.bean.RtxMsg;
import hz.integration.devin.rtx.bean.RtxUser;

import rtx.RTXSvrApi;

public class Rtx2009  implements Rtx{

	/**
	 * 添加部门
	 * 
	 */
	public RetMsg addRtxDept(RtxDept dept){
		RetMsg retMsg = new RetMsg();
		int iRet=-1;
		try {
			RTXSvrApi RtxsvrapiObj = new  RTXSvrApi();
			// If Init() fails, no server call is made and no message is set, so the caller gets
			// the RetMsg exactly as constructed.
			if(RtxsvrapiObj.Init()){
				iRet = RtxsvrapiObj.addDept(dept.getDeptId(), dept.getDetpInfo(), dept.getDeptName(), dept.getParentDeptId());
				// Success means the server returned exactly 0, and any other code counts as
				// failure.
				retMsg.setSuccess(iRet==0);
				if(iRet==0){
					// The message repeats the department id, name and parent id so a caller's log
					// shows which node was handled, and the failure text in the else branch
					// carries the same fields.
					retMsg.setMsg(new StringBuilder("添加部门成功") 
					  .append(" 部门 id").append(dept.getDeptId())
					  .append(" 部门名称：").append(dept.getDeptName())
					  .append(" 父部门id：").append(dept.getParentDeptId()).toString());
				}else{
					retMsg.setMsg(new StringBuilder("添加部门失败 部门 id")
					  .append(dept.getDeptId())
					  .append(" 部门名称：").append(dept.getDeptName())
					  .append(" 父部门id：").append(dept.getParentDeptId()).toString());
				}
			}
			// UnInit() is reached whether or not Init() succeeded, but not when the server call
			// throws, because control then jumps to the catch block.
			RtxsvrapiObj.UnInit();
		} catch (Exception e) {
			e.printStackTrace();
			// The exception message replaces any text already set, so the caller sees only the
			// exception.
			retMsg.setMsg(e.getMessage());
			retMsg.setSuccess(false);
		}
		return retMsg;
	}
	/**
	 * 添加用户
	 */
	public RetMsg addRtxUser(RtxUser user) {
		RetMsg retMsg = new RetMsg();
		int iRet = -1;
		try {
			RTXSvrApi RtxsvrapiObj = new  RTXSvrApi();
			if (RtxsvrapiObj.Init()) {
				// Arguments go in the order login name, department id, display name, password.
				iRet = RtxsvrapiObj.addUser(user.getLoginName(), user.getDeptId(), user.getUserName(), user.getPassWord());
				retMsg.setSuccess(iRet==0);
				if(iRet==0){
					retMsg.setMsg(new StringBuilder("添加用户成功")
					  .append(" 登陆名：").append(user.getLoginName())
					  .append(" 姓名：").append(user.getUserName())
					  .append(" 部门id：").append(user.getDeptId()).toString());
				}else{
					retMsg.setMsg(new StringBuilder("添加用户失败") 
					  .append(" 登陆名：").append(user.getLoginName())
					  .append(" 姓名：").append(user.getUserName())
					  .append(" 部门id：").append(user.getDeptId()).toString());
				}
			}
			RtxsvrapiObj.UnInit(); 
		} catch (Exception e) {
			e.printStackTrace();
			retMsg.setMsg(e.getMessage());
			retMsg.setSuccess(false);
		}
		return retMsg;
	} 
	/**
	 * 清空即时通讯网内所有的信息，包括 用户
	 */
	public  RetMsg dropAllDeptAndUser(){
		RetMsg retMsg = new RetMsg();
		try {
			RTXSvrApi RtxsvrapiObj = new  RTXSvrApi();
			if (RtxsvrapiObj.Init()) {
				// The children of department "0" are deleted only when deptIsExist("0") returns
				// -5. Any other code ends the session and returns an unsuccessful RetMsg at once.
				int retCode = RtxsvrapiObj.deptIsExist("0");
				if(retCode!=-5){
					RtxsvrapiObj.UnInit();
					return retMsg;
				}else{
					// The departments directly under root "0" are listed, and each is deleted with
					// mode "1", the same flag deleteRtxDept sends when asked to include children.
					String[] childDepts = RtxsvrapiObj.getChildDepts("0");
					
					if(childDepts!=null){
						for(int i=0;i<childDepts.length;i++){
							RtxsvrapiObj.deleteDept(childDepts[i],"1");
						}
						// Success is reported once the loop ends, whatever each deleteDept call
						// returned, and an empty array also counts as success.
						retMsg.setSuccess(true);
					}else{
						// A null list leaves success as constructed and only sets this message.
						retMsg.setMsg("没有找到部门");
					}
				}
			}
			RtxsvrapiObj.UnInit();
		} catch (Exception e) {
			e.printStackTrace();
			retMsg.setMsg(e.getMessage());
			retMsg.setSuccess(false);
		}
		return retMsg;
	}
	/**
	 * 	从即时通讯网删除部门
	 */
	public RetMsg deleteRtxDept(RtxDept dept,boolean child){
		RTXSvrApi RtxsvrapiObj = new RTXSvrApi();
		RetMsg retMsg = new RetMsg();
		try{
			// The boolean goes to the server as a string flag: true becomes "1" and false becomes
			// "0".
			String type = child?"1":"0";
			if(RtxsvrapiObj.Init()){
				int iRet = RtxsvrapiObj.deleteDept(dept.getDeptId(),type);
				if(iRet==0){
					retMsg.setSuccess(true);
					retMsg.setMsg(new StringBuilder("删除部门成功")
					  .append(" deptId: ").append(dept.getDeptId()) 
					  .append(" 部们名称：").append(dept.getDeptName()).toString());
				}else{
					retMsg.setSuccess(false);
					retMsg.setMsg(new StringBuilder("删除部门失败")
					  .append(" deptId: ").append(dept.getDeptId())
					  .append(" 部们名称：").append(dept.getDeptName()).toString());
				}
			}
			RtxsvrapiObj.UnInit();
		}catch (Exception e) {
			e.printStackTrace();
			retMsg.setMsg(e.getMessage());
			retMsg.setSuccess(false);
    	}
		return retMsg;
	}
	/**
	 * 从即时通讯网删除用户
	 */
	public RetMsg deleteRtxUser(RtxUser user) {
		// Only the login name is sent to the server, and the display name is used only in the
		// message text. Through deleteRtxUser(String), only the login name is filled in on the
		// bean.
		String userName = user.getLoginName();
		RetMsg retMsg = new RetMsg();
		try {
			int iRet = -1;
			RTXSvrApi RtxsvrapiObj = new RTXSvrApi();
			if(RtxsvrapiObj.Init()){
				iRet = RtxsvrapiObj.deleteUser(userName);
				if(iRet==0){
					retMsg.setSuccess(true);
					retMsg.setMsg(new StringBuilder("删除用户成功") 
					  .append(" 登陆名：").append(user.getLoginName())
					  .append(" 用户 : ").append(user.getUserName()).toString());
				}else{
					retMsg.setMsg(new StringBuilder("删除用户失败") 
					  .append(" 登陆名：").append(user.getLoginName())
					  .append(" 用户 : ").append(user.getUserName()).toString());
					retMsg.setSuccess(false);
				}
			}
			RtxsvrapiObj.UnInit(); 
		} catch (Exception e) {
			e.printStackTrace();
			retMsg.setMsg(e.getMessage());
			retMsg.setSuccess(false);
		}
		return retMsg;
	}
	public RetMsg sendRtxNotify(RtxMsg rtxMsg){
		RetMsg retMsg = new RetMsg();
		try {
			RTXSvrApi RtxsvrapiObj = new  RTXSvrApi();
			if(RtxsvrapiObj.Init()){
				// Receivers, title, body, type and delay time pass straight through from RtxMsg,
				// and the result message echoes receivers and body but not the title.
				int iRet =RtxsvrapiObj.sendNotify(rtxMsg.getReceivers(), rtxMsg.getTitle(), rtxMsg.getMsg(), rtxMsg.getType() , rtxMsg.getDelayTime());
				if(iRet==0){
					retMsg.setSuccess(true);
					retMsg.setMsg(new StringBuilder("消息发送成功") 
					.append(" 接收者：").append(rtxMsg.getReceivers())
					.append(" 消息 : ").append(rtxMsg.getMsg()).toString());
				}else{
					retMsg.setMsg(new StringBuilder("消息发送失败")
					.append(" 接收者：").append(rtxMsg.getReceivers())
					.append(" 消息 : ").append(rtxMsg.getMsg()).toString());
					retMsg.setSuccess(false);
				}
			}
			RtxsvrapiObj.UnInit();
		} catch (Exception e) {
			e.printStackTrace();
			retMsg.setMsg(e.getMessage());
			retMsg.setSuccess(false);
		}
		return retMsg;
	}
	public RetMsg deleteRtxUser(String loginName) {
		// Wraps the login name in a bean so both overloads share one deletion path.
		RtxUser ru = new RtxUser();
		ru.setLoginName(loginName);
		return  deleteRtxUser(ru) ;
	}
	/**
	 * 	判断 RTX网用户是否存在
	 */
	public RetMsg isExitsUser(RtxUser user){
		RetMsg retMsg = new RetMsg();
		try {
			RTXSvrApi RtxsvrapiObj = new  RTXSvrApi();
			if(RtxsvrapiObj.Init()){
				// A 0 from userIsExist means the user exists. No message is set on this path, so
				// callers read only isSuccess().
				retMsg.setSuccess(RtxsvrapiObj.userIsExist(user.getLoginName())==0);
			}
			RtxsvrapiObj.UnInit();
		} catch (Exception e) {
			e.printStackTrace();
			retMsg.setMsg(e.getMessage());
			retMsg.setSuccess(false);
		}
		return retMsg;
	}
	public static void main(String[] args){
		// Manual check that sends one notification of type "1" to receiver "testuser" and discards
		// the result.
		Rtx2009 rtx =  new Rtx2009();
		
		RtxMsg rtxMsg =new RtxMsg();
		rtxMsg.setReceivers("testuser");
		rtxMsg.setType("1");
		rtxMsg.setMsg("http://www.baidu.com");
		rtx.sendRtxNotify(rtxMsg);
	}
	public RetMsg deptExist(RtxDept dept) {
		RetMsg retMsg = new RetMsg();
		try {
			RTXSvrApi RtxsvrapiObj = new  RTXSvrApi();
			if(RtxsvrapiObj.Init()){
				// As with users, a 0 from deptIsExist means the department exists. By contrast,
				// dropAllDeptAndUser waits for a different code, -5, from the same call for root
				// "0".
				retMsg.setSuccess(RtxsvrapiObj.deptIsExist(dept.getDeptId())==0);
			}
			RtxsvrapiObj.UnInit();
		} catch (Exception e) {
			e.printStackTrace();
			retMsg.setMsg(e.getMessage());
			retMsg.setSuccess(false);
		}
		return retMsg;
	}
    
   //设置部门信息，父部门id为空时不处理
	public RetMsg setDept(RtxDept rtxDept) {
		
		// A parent id that is null or only whitespace, such as "  ", skips the server entirely,
		// and the returned RetMsg is fresh and carries no message.
		if(rtxDept.getParentDeptId()==null || rtxDept.getParentDeptId().trim().length()==0){
			return new RetMsg();
		}
		
		RetMsg retMsg = new RetMsg();
		try {
			RTXSvrApi RtxsvrapiObj = new  RTXSvrApi();
			if(RtxsvrapiObj.Init()){
				// Arguments follow the same order as addDept: id, info, name, parent id.
				retMsg.setSuccess(RtxsvrapiObj.setDept(rtxDept.getDeptId(), rtxDept.getDetpInfo(), rtxDept.getDeptName(),rtxDept.getParentDeptId())==0);
			}
			RtxsvrapiObj.UnInit();
		} catch (Exception e) {
			e.printStackTrace();
			retMsg.setMsg(e.getMessage());
			retMsg.setSuccess(false);
		}
		return retMsg;
	}
	/**
	 * 设置用户信息
	 * @param user
	 * @return
	 */
	public RetMsg SetUserSimpleInfo(RtxUser user) {
		RetMsg retMsg = new RetMsg();
		try {
			RTXSvrApi RtxsvrapiObj = new  RTXSvrApi();
			if(RtxsvrapiObj.Init()){
				/**
				 * 1：登入名
				2：姓名
				3：Email
				4：性别
				5：手机
				6：办公电话
				7：口令
				 */
				int retInncode =RtxsvrapiObj.SetUserSimpleInfo(user.getLoginName(), user.getUserName(), user.getEmail(), user.getGender(), user.getMobile(), user.getPhone(), user.getPassWord());
				// Only the return code is checked, and no message is set on either branch.
				if(retInncode==0){
					retMsg.setSuccess(true);
				}else{
					retMsg.setSuccess(false);
				}
			}
			RtxsvrapiObj.UnInit();
		} catch (Exception e) {
			e.printStackTrace();
			retMsg.setMsg(e.getMessage());
			retMsg.setSuccess(false);
		}
		return retMsg;
	}
	/**
	 * 查询用户上下线状态
	 * @param userName
	 * @return
	 */
	public int QueryUserState(String userName){
		// 0 is the fallback both for a failed Init() and, through the catch block, for any
		// exception, so a 0 result also covers those cases.
		int state=0;
		try {
			RTXSvrApi RtxsvrapiObj = new  RTXSvrApi();
			if(RtxsvrapiObj.Init()){
				state =  RtxsvrapiObj.QueryUserState(userName);
			}
			RtxsvrapiObj.UnInit(); 
			return state;
		} catch (Exception e) {
			// Unlike the RetMsg methods, the exception here is neither printed nor recorded.
			return 0;
		}
	}
	/**
	 * 发送短信
	 * @param strFrom
	 * @param strTo
	 * @param strMsg
	 * @param nSaveMode
	 * @param nNoTitle
	 * @return
	 */
	public int sendSms(String strFrom,String strTo,String strMsg,int nSaveMode,int nNoTitle){
		// -1 is returned when Init() fails or an exception is thrown; otherwise the caller gets
		// the server's own code.
		int state=-1;
		try {
			RTXSvrApi RtxsvrapiObj = new  RTXSvrApi();
			if(RtxsvrapiObj.Init()){
				state =  RtxsvrapiObj.sendSms(strFrom, strTo, strMsg, nSaveMode, nNoTitle);
			}
			RtxsvrapiObj.UnInit(); 
		} catch (Exception e) {
			return state;
		}
		return state;
	}
}
