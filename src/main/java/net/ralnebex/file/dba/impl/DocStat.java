/*
 * Provides the database-side implementation of the DocStat interface, whose single method supplies
 * a list of drop options.
 */
package net.ralnebex.file.dba.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

public class DocStat implements net.ralnebex.file.dba.DocStat{

	@Override
	public List<Drop> getDropOptions() {
		Connection con=null;
		PreparedStatement stm=null;
		ResultSet rs=null;
		return null;
	}


}
