/*
 * Wraps one maintenance work row for display. warp copies the columns from a map into a new
 * instance, and the getters supply a fallback project name and yyyy-MM-dd date strings.
 */
package net.quavanex.maintence;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import net.quavanex.db.MapUtil;

public class maintence_work {
	private int common_id;
	private int prjid;
	private String prjName;
	private String advice;
	private Date intime;
	private Date endTime;
	private int state;
	/**
	 * One formatter per instance is shared by both date-string getters, so a single object should
	 * not be formatted from several threads at once.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * The row is a raw Map, and MapUtil reads each column by name; the status column becomes
	 * state.
	 */
	public static maintence_work warp (Map row){
		maintence_work work = new maintence_work();
		work.setCommon_id((int) MapUtil.getBigDecimal(row, "common_id"));
		work.setPrjid((int) MapUtil.getBigDecimal(row, "prjid"));
		work.setPrjName(MapUtil.getString(row, "xmmc"));
		work.setIntime(MapUtil.getTimestamp(row, "intime"));
		work.setState((int) MapUtil.getBigDecimal(row, "status"));
		work.setAdvice(MapUtil.getString(row, "advice"));
		work.setEndTime(MapUtil.getTimestamp(row, "end_time"));
		return work;
	}
	public int getCommon_id() {
		return common_id;
	}
	public void setCommon_id(int common_id) {
		this.common_id = common_id;
	}
	public String getPrjName() {
		// Without a name the text is built from the project id, so prjid 12 gives "12(无项目名称)".
		if(prjName==null)
			return prjid+"(无项目名称)";
		return prjName;
	}
	public void setPrjName(String prjName) {
		this.prjName = prjName;
	}
	public String getAdvice() {
		return advice;
	}
	public void setAdvice(String advice) {
		this.advice = advice;
	}
	public Date getIntime() {
		return intime;
	}
	
	public String getIntimeStr(){
		// Returns null when intime is unset, whereas getEndTimeStr returns an empty string for a
		// missing end time.
		if(this.intime==null)
			return null;
		return sdf.format(this.intime);
	}

	public void setIntime(Date intime) {
		this.intime = intime;
	}
	public Date getEndTime() {
		return endTime;
	}
	
	public String getEndTimeStr() {
		if(this.endTime==null)
			return "";
		return sdf.format(this.endTime);
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getPrjid() {
		return prjid;
	}
	public void setPrjid(int prjid) {
		this.prjid = prjid;
	}
}
