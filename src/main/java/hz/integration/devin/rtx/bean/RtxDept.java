/*
 * Plain department bean whose id, name, parent id and description are all strings. Only the
 * description getter replaces null, returning an empty string so callers can use it without a null
 * check.
 */
package hz.integration.devin.rtx.bean;

public class RtxDept {

	public RtxDept() {

	}

	// 部门id
	private String deptId;
	// 部门名称
	private String deptName;

	// 父部门id
	private String parentDeptId;
	
	// 部门说明
	private String detpInfo;

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDetpInfo() {
		if (detpInfo == null) {
			return "";
		}
		return detpInfo;
	}

	public void setDetpInfo(String detpInfo) {
		this.detpInfo = detpInfo;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getParentDeptId() {
		return parentDeptId;
	}

	public void setParentDeptId(String parentDeptId) {
		this.parentDeptId = parentDeptId;
	}

}
