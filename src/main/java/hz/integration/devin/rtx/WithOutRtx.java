package hz.integration.devin.rtx;

import hz.integration.devin.rtx.bean.RetMsg;
import hz.integration.devin.rtx.bean.RtxDept;
import hz.integration.devin.rtx.bean.RtxMsg;
import hz.integration.devin.rtx.bean.RtxUser;

/**
 * 无 RTX 服务时使用的空实现，所有操作直接返回成功
 */
public class WithOutRtx implements Rtx {

	/**
	 * 查询用户状态，无 RTX 时固定返回 -1
	 * 
	 * @param userName
	 * @return
	 */
	public int QueryUserState(String userName) {
		// The result is the same for every user name, so callers cannot tell an online user from
		// an unknown one.
		return -1;
	}
                                                     
	/**
	 * 给用户加入基本信息 性别等
	 * 
	 * @param user
	 * @return
	 */
	public RetMsg SetUserSimpleInfo(RtxUser user) {
		// Each RetMsg method builds a new success result. Callers such as RtxUtil.updateUser
		// therefore report true even though nothing is stored.
		RetMsg retMsg = new RetMsg();
		retMsg.setSuccess(true);
		return retMsg;
	}

	/**
	 * 添加部门
	 * 
	 * @param dept
	 * @return
	 */
	public RetMsg addRtxDept(RtxDept dept) {
		RetMsg retMsg = new RetMsg();
		retMsg.setSuccess(true);
		return retMsg;
	}

	/**
	 * 添加用户
	 * 
	 * @param user
	 * @return
	 */
	public RetMsg addRtxUser(RtxUser user) {
		RetMsg retMsg = new RetMsg();
		retMsg.setSuccess(true);
		return retMsg;
	}

	/**
	 * 删除部门
	 * 
	 * @param dept
	 * @param child
	 * @return
	 */
	public RetMsg deleteRtxDept(RtxDept dept,boolean child) {
		RetMsg retMsg = new RetMsg();
		retMsg.setSuccess(true);
		return retMsg;
	}

	/**
	 * 按登录名删除用户
	 * 
	 * @param loginName
	 * @return
	 */
	public RetMsg deleteRtxUser(String loginName) {
		RetMsg retMsg = new RetMsg();
		retMsg.setSuccess(true);
		return retMsg;
	}

	/**
	 * 删除用户
	 * 
	 * @param user
	 * @return
	 */
	public RetMsg deleteRtxUser(RtxUser user) {
		RetMsg retMsg = new RetMsg();
		retMsg.setSuccess(true);
		return retMsg;
	}

	/**
	 * 处理部门的存在性
	 * 
	 * @return
	 */
	public RetMsg deptExist(RtxDept dept) {
		RetMsg retMsg = new RetMsg();
		retMsg.setSuccess(true);
		return retMsg;
	}

	/**
	 * 删除所有部门和用户
	 * 
	 * @return
	 */
	public RetMsg dropAllDeptAndUser() {
		RetMsg retMsg = new RetMsg();
		retMsg.setSuccess(true);
		return retMsg;
	}

	/**
	 * 处理用户的存在性
	 * 
	 * @param user
	 * @return
	 */
	public RetMsg isExitsUser(RtxUser user) {
		RetMsg retMsg = new RetMsg();
		retMsg.setSuccess(true);
		return retMsg;
	}

	/**
	 * 发送RTX 提醒消息
	 * 
	 * @param rtxMsg
	 * @return
	 */
	public RetMsg sendRtxNotify(RtxMsg rtxMsg) {
		RetMsg retMsg = new RetMsg();
		retMsg.setSuccess(true);
		return retMsg;
	}

	/**
	 * 设置当前部门下子部门
	 * 
	 * @param rtxDept
	 * @return
	 */
	public RetMsg setDept(RtxDept rtxDept) {
		RetMsg retMsg = new RetMsg();
		retMsg.setSuccess(true);
		return retMsg;
	}

	/**
	 * 发送短信
	 * 
	 * @param sender
	 * @param receiver
	 * @param smsInfo
	 * @param autoCut
	 * @param noTitle
	 * @return
	 */
	public int sendSms(String sender, String receiver, String smsInfo, int autoCut, int noTitle) {
		// 0 is returned without sending anything. RtxUtil.sendSms passes this value on unchanged.
		return 0;
	}

}
