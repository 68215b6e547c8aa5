/*
 * Manual driver for the data-access layer: main runs only testSql. The other methods call the Dba
 * from DbaFactory with fixed ids and values and print or discard the result, so each can be run by
 * pointing main at it.
 */
package net.ralnebex.file.test;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import net.ralnebex.file.dba.DbaFactory;
import net.ralnebex.file.dbo.ConnectionFactory;
import net.ralnebex.file.dbo.DButil;

public class File {
	public static void main(String[] args) throws SQLException {
		
		testSql();
	}
	
	public static void testGetFileInfo(int fileid)throws SQLException{
		System.out.println(DbaFactory.getInstance().getDba().getFileInfo(fileid).toString() );
	}
	
	public static void testGetFileServerInfo(int fileServerId)throws SQLException{
		
		System.out.println(DbaFactory.getInstance().getDba().getFileServer(fileServerId).toString());
	}
	
	public static void testUpdateFileInfo()throws SQLException{
		
		// The last argument is the current time in milliseconds at the moment of the call.
		DbaFactory.getInstance().getDba().upDateFileInfo(797357,"MGFG01_.DWG",8601214L, System.currentTimeMillis());
	}
	
	public static void testUpdateFileInfo2()throws SQLException{
		
		DbaFactory.getInstance().getDba().upDateFileInfo(797357,212062,"2","MGFG01_.DWG", 1000L);
	}
	
	public static void testSql() throws SQLException{
		
		Connection con=null;
		Statement stm=null;
		ResultSet rs=null;
		try{
			con=ConnectionFactory.getInstance().getConnection();
			stm=con.createStatement();
			// Each row is printed as its three columns joined with no separator, one row per line.
			rs=stm.executeQuery("select mainid,nodename,ancestor from doctree where parentid=-3");
			while(rs.next()){
				System.out.print(rs.getString(1));
				System.out.print(rs.getString(2));
				System.out.println(rs.getString(3));		
			}
		}finally{
			// Runs even when the query throws; resources not yet obtained are passed as null since
			// the variables start null.
			DButil.free(rs, stm, con);
		}
	}

}
