/*
 * Describes one file server: its common id, IP, port, path, read-only value, and backup and
 * running flags. Each setter also marks bExist, so isExist separates a filled record from an
 * untouched default, and toString prints every field in brackets on its own line.
 */
package net.ralnebex.file.dba;

public class FileServerInfo {
	private int commonId;

	private String serverIp;

	/**
	 * The port is kept as a string, so it is returned exactly as it was set.
	 */
	private String serverPort;

	private String path;

	private String readOnly;

	/**
	 * isBackUp and isRunning are ints rather than booleans, and this class gives no meaning to
	 * their values.
	 */
	private int isBackUp;

	private int isRunning;

	private boolean bExist = false;

	public FileServerInfo() {

	}

	public int getCommonId() {
		return commonId;
	}

	public void setCommonId(int commonId) {
		bExist = true;
		this.commonId = commonId;
	}

	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		bExist = true;
		this.serverIp = serverIp;
	}

	public String getServerPort() {
		return serverPort;
	}

	public void setServerPort(String serverPort) {
		bExist = true;
		this.serverPort = serverPort;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		bExist = true;
		this.path = path;
	}

	public String getReadOnly() {
		return readOnly;
	}

	public void setReadOnly(String readOnly) {
		bExist = true;
		this.readOnly = readOnly;
	}

	public int getIsBackUp() {
		return isBackUp;
	}

	public void setIsBackUp(int isBackUp) {
		bExist = true;
		this.isBackUp = isBackUp;
	}

	public int getIsRunning() {
		return isRunning;
	}

	public void setIsRunning(int isRunning) {
		bExist = true;
		this.isRunning = isRunning;
	}

	public boolean isExist() {
		return bExist;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("commonId [");
		sb.append(commonId);
		sb.append("]\r\n");
		sb.append("serverIp[");
		sb.append(serverIp);
		sb.append("]\r\n");
		sb.append("serverPort[");
		sb.append(serverPort);
		sb.append("]\r\n");
		sb.append("path[");
		sb.append(path);
		sb.append("]\r\n");
		sb.append("readOnly[");
		sb.append(readOnly);
		sb.append("]\r\n");
		sb.append("isBackUp[");
		sb.append(isBackUp);
		sb.append("]\r\n");
		sb.append("isRunning[");
		sb.append(isRunning);
		sb.append("]");
		return sb.toString();
	}

}
