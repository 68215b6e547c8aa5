/*
 * Carries one maintenance fee record (a project, a billing period, an amount and contact details)
 * and decides whether it is complete enough to continue.
 */
package net.quavanex.maintence;

import java.util.Date;

public class MaintenanceFee {
	/**
	 * -1 marks an id that was never set, and canNext rejects either id while it is still -1.
	 */
	private int recordID = -1;
	private int prjId = -1;
	private Date btime;
	private Date etime;
	private double money;
	private String linkman;
	private String attachtext;
	public int getRecordID() {
		return recordID;
	}
	public void setRecordID(int recordID) {
		this.recordID = recordID;
	}
	public int getPrjId() {
		return prjId;
	}
	public void setPrjId(int prjId) {
		this.prjId = prjId;
	}
	public Date getBtime() {
		return btime;
	}
	public void setBtime(Date btime) {
		this.btime = btime;
	}
	public Date getEtime() {
		return etime;
	}
	public void setEtime(Date etime) {
		this.etime = etime;
	}
	public double getMoney() {
		return money;
	}
	public void setMoney(double money) {
		this.money = money;
	}
	public String getLinkman() {
		return linkman;
	}
	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}
	public String getAttachtext() {
		return attachtext;
	}
	public void setAttachtext(String attachtext) {
		this.attachtext = attachtext;
	}
	
	/**
	 * Requires both dates, both ids, and btime strictly before etime: equal timestamps fail, as
	 * does any period that ends before it starts. money, linkman and attachtext are not checked.
	 */
	public boolean canNext(){
		if(btime==null||etime==null||prjId==-1||recordID==-1){
			return false;
		}
		if(btime.getTime()>=etime.getTime())
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("recordID : ").append(recordID);
		sb.append(" prjId ：").append(prjId);
		sb.append(" btime : ").append(btime);
		sb.append(" etime ：").append(etime);
		sb.append(" money : ").append(money);
		sb.append(" linkMan : ").append(linkman);
		sb.append(" attachtext : ").append(attachtext);
		return sb.toString();
	}
	
}
