/*
 * Each look-up runs one parameterised query on the id through DbBase.doQuery and reads a single
 * column of the first row by its upper-case label, mostly through the private getString helper.
 * Numbers come from ParseUtil or DbMapUtil, with 0 as the fallback.
 */
package net.ralnebex.file.dba.impl;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import net.quavanex.db.DbBase;
import net.quavanex.db.DbMapUtil;
import net.quavanex.util.text.ParseUtil;

/**
 * Archive look-ups: projects are doc_projectinfo rows and items are doc_Drawing rows, both by
 * commonid. An id with no row gives "" for a name and 0 for a number.
 */
public class GuiDangManager extends DbBase implements net.ralnebex.file.dba.GuiDangManager {

	public GuiDangManager() {
	}

	public String getProjectName(int projectId) throws SQLException {
		// The column key is the upper-case label, matching how doQuery keys each row.
		return getString("select projectName from doc_projectinfo where commonid=?", projectId, "PROJECTNAME");
	}

	public String getProjectNumber(int projectId) throws SQLException {
		return getString("select projectId from doc_projectinfo where commonid=?", projectId, "PROJECTID");
	}

	public String getItemName(int itemId) throws SQLException {
		return getString("select picName from doc_Drawing where commonid=?", itemId, "PICNAME");
	}

	public String getItemNum(int itemId) throws SQLException {
		return getString("select picNumber from doc_Drawing where commonid=?", itemId, "PICNUMBER");
	}

	public int getItemNumber(int itemId) throws SQLException {
		String reserveNumber = getString("select reserveNumber from doc_Drawing where commonid=?", itemId, "RESERVENUMBER");
		// reserveNumber is read as text, so a missing row ("") and a non-numeric value both end as
		// 0.
		return ParseUtil.safeParseInt(reserveNumber, 0);
	}

	public int getProjectId(int itemId) throws SQLException {
		// Queried directly rather than through getString, so the numeric column is read with
		// DbMapUtil's int getter.
		List<Map<String, Object>> table = doQuery("select projectid from doc_Drawing where commonid=?", new Object[] { itemId });
		if (table.size() == 0)
			return 0;
		return DbMapUtil.getValue(table.get(0), "PROJECTID", 0);
	}

	/**
	 * The SPECNAME of the volume the drawing belongs to.
	 */
	public String getSpecialName(int itemId) throws SQLException {
		String sql = "select doc_specialinfo.SPECNAME from doc_specialinfo, doc_Drawing "
				+ "where doc_Drawing.commonid=? and doc_specialinfo.commonid = doc_Drawing.specialid";
		return getString(sql, itemId, "SPECNAME");
	}

	private String getString(String sql, int id, String col) throws SQLException {
		List<Map<String, Object>> table = doQuery(sql, new Object[] { id });
		if (table.size() == 0)
			return "";
		// Only the first row counts; a NULL column is absent from the map and also gives "".
		return DbMapUtil.getValue(table.get(0), col, "");
	}
}
