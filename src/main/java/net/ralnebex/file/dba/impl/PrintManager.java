/*
 * Answers lookup questions about printers, paper prices and per-printer items stored in the
 * doc_printer tables, implementing the PrintManager interface of the dba package. Each query takes
 * a connection from the ConnectionFactory singleton, runs one prepared statement, and passes the
 * result set, statement and connection to DButil.free in a finally block, so an early return
 * inside the try still goes through that release. The class holds no fields, so each call stands
 * alone.
 */
package net.ralnebex.file.dba.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.ralnebex.file.dbo.ConnectionFactory;
import net.ralnebex.file.dbo.DButil;

public class PrintManager implements net.ralnebex.file.dba.PrintManager {

	public PrintManager() {

	}

	public boolean getPriceEditAction(String paperTypeId) throws SQLException {		
		int p_papertype_id = 0;			
		// A paper type id that is not numeric is reported as an SQLException, so callers handle a
		// single exception type.
		try {
			p_papertype_id = Integer.parseInt(paperTypeId);
		} catch(NumberFormatException nfe) {
			throw new SQLException("PapaerTypeId must int");
		}		
		
		Connection con=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try {
			String sql = "select common_id from doc_printer_paperprice where papertype_id=?";
			con=ConnectionFactory.getInstance().getConnection();
			ps=con.prepareStatement(sql);
			ps.setInt(1, p_papertype_id);
			rs=ps.executeQuery();
			// Only whether a price row exists matters; its common_id is never read.
			if(!rs.next()){
				return false;
			}
		}finally{
			 DButil.free(rs, ps, con);
		}
		
		return true;
	}
	
	public int getPrinterId(String printerName) throws SQLException {
		
		String sql = "select common_id from doc_printer where printer_name=?";
		Connection con=null;		
		PreparedStatement ps=null;
		ResultSet rs=null;
		try {
			con=ConnectionFactory.getInstance().getConnection();
			ps=con.prepareStatement(sql);
			ps.setString(1, printerName);
			rs=ps.executeQuery();
			// 0 stands for "no such printer", and only the first matching row's id is returned.
			if(!rs.next()){
				return 0;
			}
			return rs.getInt("common_id");
		}finally{
			DButil.free(rs, ps, con);
		}
	}

	public boolean isPrinterInDB(String printerName) throws SQLException {
		Connection con=null;		
		PreparedStatement ps=null;
		ResultSet rs=null;
		try {
			String sql = " select common_id from doc_printer where printer_name=?";
			con=ConnectionFactory.getInstance().getConnection();
			ps=con.prepareStatement(sql);
			ps.setString(1, printerName);
			rs=ps.executeQuery();
			if(!rs.next()){
				return false;
			}
		}finally{
			DButil.free(rs, ps, con);
		}
		
		return true;
	}

	public boolean isTufuInDB(String printerName, String tufuName)throws SQLException {
		int printer_id = 0;
		String sql = "select common_id from doc_printer where printer_name=?";
		Connection con=null;		
		PreparedStatement ps=null;
		ResultSet rs=null;
		
		try {
			con=ConnectionFactory.getInstance().getConnection();
			ps=con.prepareStatement(sql);
			ps.setString(1, printerName);
			rs=ps.executeQuery();
			// printer_id stays 0 when no printer row matches, and the second phase below uses that
			// value.
			if(rs.next()){
				printer_id=rs.getInt("common_id");
			}
		}finally{
			DButil.free(rs, ps, con);
		}
		
		try {
			// When the printer is not found, the method returns true without querying
			// doc_printer_tufu.
			if (printer_id == 0) {
				return true;
			}
			// The second phase matches on both the printer id found above and the item name, and
			// only a matching pair returns true.
			sql = "select printer_id from doc_printer_tufu where printer_id=? and item_name=?";
			con=ConnectionFactory.getInstance().getConnection();
			ps=con.prepareStatement(sql);
			ps.setInt(1, printer_id);
			ps.setString(2, tufuName);
			rs=ps.executeQuery();
			if(rs.next()){
				return true;
			}
		}finally{
			DButil.free(rs, ps, con);
		}
		return false;

	}
}
