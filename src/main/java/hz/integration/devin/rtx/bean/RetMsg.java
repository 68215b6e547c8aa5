/*
 * Result holder that Rtx operations fill in: a success flag and a text message, both set only
 * through plain setters.
 */
package hz.integration.devin.rtx.bean;

/**
 * Outcome of an Rtx call: success is false until set.
 */
public class RetMsg {

	private boolean success;

	private String msg;

	public RetMsg() {

	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
