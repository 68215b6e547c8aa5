/*
 * Holds one file's name, length, upload time, server id and view count. Every setter also sets
 * bExist, so isExist tells whether any field was filled in, while a freshly constructed object
 * reports false. toString lists the five fields in brackets on separate lines.
 */
package net.ralnebex.file.dba;

public class FileInfo {
	private String fileName;

	private long fileLength;

	private String uploadTime;

	private int fileServer;

	private int viewTimes;

	/**
	 * Never reset to false once any setter has run, even if it was given null.
	 */
	private boolean bExist = false;

	public FileInfo() {

	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		bExist = true;
		this.fileName = fileName;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		bExist = true;
		this.fileLength = fileLength;

	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		bExist = true;
		this.uploadTime = uploadTime;
	}

	public int getFileserver() {
		return fileServer;
	}

	public void setFileserver(int fileserver) {
		bExist = true;
		fileServer = fileserver;
	}

	public int getViewtimes() {
		return viewTimes;
	}

	public void setViewtimes(int viewtimes) {
		bExist = true;
		viewTimes = viewtimes;
	}

	public boolean isExist() {
		return bExist;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("fileName [");
		sb.append(fileName);
		sb.append("]\r\n");
		sb.append("fileLength[");
		sb.append(fileLength);
		sb.append("]\r\n");
		sb.append("uploadTime[");
		sb.append(uploadTime);
		sb.append("]\r\n");
		sb.append("fileServer[");
		sb.append(fileServer);
		sb.append("]\r\n");
		sb.append("viewTimes[");
		sb.append(viewTimes);
		sb.append("]");
		return sb.toString();
	}

}
