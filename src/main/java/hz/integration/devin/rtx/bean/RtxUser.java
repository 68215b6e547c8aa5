/*
 * Bean describing one RTX user account, passed into the Rtx calls and returned by user look-ups;
 * every field is a String, including the department id and gender, and nothing is checked or
 * converted on set.
 */
package hz.integration.devin.rtx.bean;

public class RtxUser {

	/**
	 * The no-argument constructor leaves every field null until its setter is called.
	 */
	public RtxUser() {

	}

	// 登录名
	private String loginName;
	// 姓名
	private String userName;
	// 部门id
	private String deptId;
	// 口令
	private String passWord;
	private String email;
	// 性别
	private String gender;
	// 手机
	private String mobile;
	// 办公电话
	private String phone;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
