/*
 * Maps one maintenance database row into an object whose getters are ready for display. Missing
 * text comes back as an empty string and dates come back as yyyy-MM-dd text. The constructor reads
 * each column by key through MapUtil, with numeric columns narrowed to int. isOut compares the end
 * date with the current clock.
 */
package net.quavanex.maintence;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import net.quavanex.db.MapUtil;

public class Maintenance {

	private int num;
	private int common_id;
	private int prjid;
	private String xmmc;
	private String jlr;
	private String fzr;
	private String jsr;
	private Date intime;
	private String linkman;
	private String advice;
	private Date end_time;
	
	/**
	 * Keys are looked up exactly as written, including the mixed-case linkMan key, so a column
	 * renamed or recased in the query changes what lands in the field.
	 */
	public Maintenance(Map<String,Object> row){
		num = (int) MapUtil.getBigDecimal(row, "num");
		common_id = (int) MapUtil.getBigDecimal(row, "common_id");
		prjid = (int) MapUtil.getBigDecimal(row, "prjid");
		xmmc = MapUtil.getString(row, "xmmc");
		jlr = MapUtil.getString(row, "jlr");
		fzr = MapUtil.getString(row, "fzr");
		jsr = MapUtil.getString(row, "jsr");
		intime = MapUtil.getTimestamp(row, "intime");
		linkman = MapUtil.getString(row, "linkMan");
		advice = MapUtil.getString(row, "advice");
		end_time = MapUtil.getTimestamp(row, "end_time");

	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public int getCommon_id() {
		return common_id;
	}
	public void setCommon_id(int common_id) {
		this.common_id = common_id;
	}
	public int getPrjid() {
		return prjid;
	}
	public void setPrjid(int prjid) {
		this.prjid = prjid;
	}
	public String getXmmc() {
		if(xmmc==null)
			return "";
		return xmmc;
	}
	public void setXmmc(String xmmc) {
		this.xmmc = xmmc;
	}
	public String getJlr() {
		if(jlr==null)
			return "";
		return jlr;
	}
	public void setJlr(String jlr) {
		this.jlr = jlr;
	}
	public String getFzr() {
		if(fzr==null)
			return "";
		return fzr;
	}
	public void setFzr(String fzr) {
		this.fzr = fzr;
	}
	public String getJsr() {
		if(jsr==null)
			return "";
		return jsr;
	}
	public void setJsr(String jsr) {
		this.jsr = jsr;
	}
	/**
	 * The date getters return formatted text, or an empty string when unset, so the raw intime and
	 * end_time values can't be read through them.
	 */
	public String getIntime() {
		if(intime!=null)
			return getStrDate(intime);
		return "";
	}
	
	public void setIntime(Date intime) {
		this.intime = intime;
	}
	public String getLinkman() {
		if(linkman==null)
			return "";
		return linkman;
	}
	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}
	public String getAdvice() {
		if(advice==null)
			return "";
		return advice;
	}
	public void setAdvice(String advice) {
		this.advice = advice;
	}
	public String getEnd_time() {
		if(end_time!=null)
			return getStrDate(end_time);
		return "";
	}
	
	/**
	 * True only when an end time is set and the current time is strictly past it; a missing end
	 * time counts as not expired.
	 */
	public boolean isOut(){
		if(end_time!=null){
			if(System.currentTimeMillis()>end_time.getTime())
				return true;
			return false;
		}
		return false;
	}
	
	public void setEnd_time(Date end_time) {
		this.end_time = end_time;
	}
	/**
	 * A new formatter on each call keeps SimpleDateFormat's mutable state out of any shared field.
	 */
	private String getStrDate(Date date){
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		return f.format(date);
	}
}
