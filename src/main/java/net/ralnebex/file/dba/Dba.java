package net.ralnebex.file.dba;

import java.sql.SQLException;

/**
 * File record access; each method may throw SQLException.
 */
public interface Dba {
	public FileInfo getFileInfo(int fileId) throws SQLException;

	public FileServerInfo getFileServer(int fileServerId) throws SQLException;

	/**
	 * Two overloads: one updates name, length and upload time, the other server, commonid, name and
	 * length.
	 */
	public void upDateFileInfo(int fileId, String fileName, long fileLength,
			long uploadTime) throws SQLException;

	public void upDateFileInfo(int fileId, int fileServerId, String commonId,
			String fileName, long fileLength) throws SQLException;

}
