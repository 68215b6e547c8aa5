/*
 * Reads file-list rows and file-server rows by id and updates file-list rows in place through
 * plain JDBC. Each method takes its own connection from the ConnectionFactory singleton, binds
 * parameters to a prepared statement and hands the result set, statement and connection to
 * DButil.free in a finally block, so release runs on both normal return and exception. No state is
 * kept between calls.
 */
package net.ralnebex.file.dba.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.ralnebex.file.dba.FileInfo;
import net.ralnebex.file.dba.FileServerInfo;
import net.ralnebex.file.dbo.ConnectionFactory;
import net.ralnebex.file.dbo.DButil;

public class Dba implements net.ralnebex.file.dba.Dba{

	public FileInfo getFileInfo(int fileId) throws SQLException{
		String sql="select FileName,FileLength ,UploadTime,fileserver, viewtimes from Filelist where FileUID=?";
		Connection con=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try{
			con=ConnectionFactory.getInstance().getConnection();
			ps=con.prepareStatement(sql);
			ps.setInt(1,fileId);
			rs=ps.executeQuery();
			// The FileInfo is built before the row check, so an unknown fileId yields an object
			// holding only its default field values rather than null or an exception.
			FileInfo fs=new FileInfo();
			if(rs.next()){
				fs.setFileserver(rs.getInt(4));
				fs.setFileName(rs.getString(1));
				fs.setFileLength(rs.getLong(2));
				fs.setViewtimes(rs.getInt("viewtimes"));
				// Only the date part is null-checked; the time of the same column is read only
				// when a date exists. Date.toString gives yyyy-mm-dd and Time.toString gives
				// hh:mm:ss, so the stored value becomes "yyyy-mm-dd hh:mm:ss" with any fractional
				// seconds dropped.
				if(rs.getDate(3)!=null){
					fs.setUploadTime(rs.getDate(3).toString()+" "+rs.getTime(3).toString());
				}
			}
			return fs;
		}finally{
			DButil.free(rs, ps, con);}
	}
	public FileServerInfo getFileServer(int fileServerId) throws SQLException{
		String sql="select * from  file_server_FileServer where commonId=?";
		Connection con=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try{
			con=ConnectionFactory.getInstance().getConnection();
			ps=con.prepareStatement(sql);
			ps.setInt(1, fileServerId);
			rs=ps.executeQuery();
			// Like getFileInfo, a missing server id returns an empty FileServerInfo instead of
			// null, and columns are read by name, so the select must expose exactly these column
			// names.
			FileServerInfo fsi=new FileServerInfo();
			if(rs.next()){
				fsi.setCommonId(rs.getInt("commonId"));
				fsi.setIsRunning(rs.getInt("running"));
				fsi.setIsBackUp(rs.getInt("isbackup"));
				fsi.setServerIp(rs.getString("serverIp"));
				fsi.setServerPort(rs.getString("serverPort"));
				fsi.setPath(rs.getString("path"));
				fsi.setReadOnly(rs.getString("readonly"));
			}
			return fsi;
		}finally{
			DButil.free(rs, ps, con);
		}
		
	}
	/**
	 * Parameter order differs from placeholder order: length, time, name, then the key. updateTime
	 * is epoch milliseconds, so 1000 becomes a timestamp one second after the epoch; it is written
	 * into the uploadTime column.
	 */
	public void upDateFileInfo(int fileUID,String fileName, long fileLength, long updateTime) throws SQLException {
		String sql="update filelist set filelength=?,uploadTime=?,fileName=? where fileuid=?";
		Connection con=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try{
			con=ConnectionFactory.getInstance().getConnection();
			ps=con.prepareStatement(sql);
			ps.setLong(1, fileLength);
			ps.setTimestamp(2, new java.sql.Timestamp(updateTime));
			ps.setString(3, fileName);
			ps.setInt(4, fileUID);
			ps.execute();
		}finally{
			DButil.free(rs, ps, con);
		}
		
	}
	/**
	 * Unlike the other overload, this one moves the record to another server and commonId while
	 * leaving uploadTime untouched.
	 */
	@Override
	public void upDateFileInfo(int fileUID,int fileServer,String commonId, String fileName, long fileLength) throws SQLException {
		String sql="update filelist set fileserver=?, commonid=?,filelength=?,fileName=? where fileuid=?";
		Connection con=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try{
			con=ConnectionFactory.getInstance().getConnection();
			ps=con.prepareStatement(sql);
			ps.setInt(1, fileServer);
			ps.setString(2, commonId);
			ps.setLong(3, fileLength);
			ps.setString(4, fileName);
			ps.setInt(5, fileUID);
			ps.execute();
		}finally{
			DButil.free(rs, ps, con);
		}
	}
}
