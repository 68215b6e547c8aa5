/*
 * Message bean for RTX notifications, filled by RtxUtil with a receiver string (one account or
 * comma-joined accounts), a title and a body. Every getter except getReceivers replaces null: a
 * missing title or body yields a fixed Chinese placeholder, and a missing type or delay yields
 * "0".
 */
package hz.integration.devin.rtx.bean;

public class RtxMsg {
	
	public RtxMsg() {

	}
	
	/**
	 * 接收者
	 */
	private String receivers;
	
	/**
	 * 标题
	 */
	private String title;
	
	/**
	 * 消息体
	 */
	private String msg;
	
	/**
	 * 类型
	 */
	private String type;
	
	/**
	 * 延迟时间
	 */
	private String delayTime;

	public String getReceivers() {
		return receivers;
	}

	public void setReceivers(String receivers) {
		this.receivers = receivers;
	}

	public String getTitle() {
		if (title == null) {
			return "无标题";
		}
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg() {
		if (msg == null) {
			return "消息体为空";
		}
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getType() {
		if (type == null) {
			return "0";
		}
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDelayTime() {
		if (delayTime == null) {
			return "0";
		}
		return delayTime;
	}

	public void setDelayTime(String delayTime) {
		this.delayTime = delayTime;
	}

}
