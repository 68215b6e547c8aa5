/*
 * Declares lookups of project and item data by id, each of which can fail with SQLException. An
 * item id has both a String getItemNum and an int getItemNumber, and the implementation defines
 * what each returns.
 */
package net.ralnebex.file.dba;

import java.sql.SQLException;

public interface GuiDangManager {

	public String getProjectName(int projectId) throws SQLException;

	public String getItemName(int itemId) throws SQLException;

	public String getItemNum(int itemId) throws SQLException;

	public int getItemNumber(int itemId) throws SQLException;

	public String getProjectNumber(int projectId) throws SQLException;

	public int getProjectId(int itemId) throws SQLException;
	
	public String getSpecialName(int itemId) throws SQLException;

}
