/*
 * Holds one maintenance request as submitted: project id, user id, phone, software environment,
 * advice, promises and contact person. String getters trim on read, so the stored values stay
 * exactly as set. InfoInputDeal checks advice and passes the whole object to the project store.
 */
package net.quavanex.maintence;

public class InfoInput {
	private int prjId;
	private String phone;
	private String softEnvironment;
	private String advice;
	private String promises;
	private String linkman;

	
	private int userId;
	
	public int getPrjId() {
		return prjId;
	}
	public void setPrjId(int prjId) {
		this.prjId = prjId;
	}
	/**
	 * Each String getter returns the value trimmed, or null unchanged, so callers still need a
	 * null check; for example "  ab " reads back as "ab".
	 */
	public String getPhone() {
		if(phone!=null)
			return phone.trim();
		return phone;
	}
	
	public String getLinkman(){
		if(linkman!=null)
			return linkman.trim();
		return linkman;
	}
	
	public void setLinkman(String linkman){
		this.linkman = linkman;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getSoftEnvironment() {
		if(softEnvironment!=null)
			return softEnvironment.trim();
		return softEnvironment;
	}
	public void setSoftEnvironment(String softEnvironment) {
		this.softEnvironment = softEnvironment;
	}
	public String getAdvice() {
		if(advice!=null)
			return advice.trim();
		return advice;
	}
	public void setAdvice(String advice) {
		this.advice = advice;
	}
	public String getPromises() {
		if(promises!=null)
			return promises.trim();
		return promises;
	}
	public void setPromises(String promises) {
		this.promises = promises;
	}
	
	/**
	 * Debug text built from the raw, untrimmed fields.
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("prjId : ").append(prjId);
		sb.append(" phone : ").append(phone);
		sb.append(" softEnvironment : ").append(softEnvironment);
		sb.append(" advice : ").append(advice);
		sb.append(" promises : ").append(promises);
		sb.append(" userId : ").append(userId);
		return sb.toString();
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	

}
