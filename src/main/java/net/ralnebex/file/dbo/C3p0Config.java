/*
 * Holds database connection settings and a few application settings read from a Properties object,
 * checking the required ones as they are copied in. Both constructors end in init, which copies
 * the driver, URL, user, password, a web address, a cache path and a flag into fields, throwing
 * SQLException when a required setting is missing or blank. The no-arg constructor first loads the
 * PMIS.properties classpath resource itself. getProperty reads any other key from the kept
 * Properties.
 */
package net.ralnebex.file.dbo;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.Properties;

public class C3p0Config {
	private String jdbcUrl;
	private String driverClass;
	private String userName;
	private String passWord;
	private Properties prop;
	private String webPath;
	private boolean useRtx;
	private String cachePath;
	
	public String getCachePath() {
		return cachePath;
	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}

	/**
	 * Throws SQLException from init when drivers, lydb.url or lydb.user is null or blank.
	 */
	public C3p0Config(Properties prop)throws SQLException{
		this.prop=prop;
		init();
	}

	public C3p0Config(){
		InputStream inStream=null;
		try {
			// If the resource is absent this stream is null, Properties.load throws
			// NullPointerException and the catch below discards it, leaving every field unset.
			inStream = ConnectionFactory.class.getResourceAsStream("/PMIS.properties");
			Properties prop=new Properties();
			prop.load(inStream);
			this.prop=prop;		
			init();
		} catch (Exception e) {
			// configuration errors are ignored here
		}finally{
			if(inStream!=null)try{inStream.close();}catch(Exception e){};
		}

	
	}
	
	/**
	 * Order matters: the first setter that throws stops init, so later fields stay unset; a blank
	 * drivers value leaves jdbcUrl, userName and the rest null.
	 */
	private void init() throws SQLException{
		setDriverClass(prop.getProperty("drivers"));
		setJdbcUrl(prop.getProperty("lydb.url"));
		setUserName(prop.getProperty("lydb.user"));
		setPassWord(prop.getProperty("lydb.password"));
		setWebPath("http://"+prop.getProperty("WebPdmserver")+":"+prop.getProperty("httpport")); 
		String useRtx=prop.getProperty("useRtx");
		this.cachePath=prop.getProperty("cachePath");
		if(useRtx==null){	
			setUseRtx(false);	
		}else{
			// Only 1, y or yes in any letter case turn the flag on; Yes gives true, true or 0 give
			// false.
			if(useRtx.equalsIgnoreCase("1")||useRtx.equalsIgnoreCase("y")||useRtx.equalsIgnoreCase("yes")){
				setUseRtx(true);	
			}else{
				setUseRtx(false);	
			}
		}
	}
	
	public String getProperty(String cfgId){
		return	prop.getProperty(cfgId);
	}
	
	public String getJdbcUrl() {
		return jdbcUrl;
	}
	
	public void setJdbcUrl(String jdbcUrl) throws SQLException {
		if(jdbcUrl==null)throw new SQLException("jdbcUrl must't null");
		if(jdbcUrl.trim().length()==0)throw new SQLException("jdbcUrl length must Than Zero");
		// Only the URL is stored trimmed; driverClass and userName keep surrounding spaces.
		this.jdbcUrl = jdbcUrl.trim();
	}
	public String getDriverClass() {
		return driverClass;
	}
	public void setDriverClass(String driverClass) throws SQLException {
		if(driverClass==null)throw new SQLException("driverClass must't null");
		if(driverClass.trim().length()==0)throw new SQLException("driverClass length must Than Zero");
		this.driverClass = driverClass;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) throws SQLException {
		if(userName==null)throw new SQLException("userName must't null");
		if(userName.trim().length()==0)throw new SQLException("userName length must Than Zero");
		this.userName = userName;
	}
	public String getPassWord() {
		return passWord;
	}
	public void setPassWord(String passWord)throws SQLException {
		// Unlike the other setters, null or empty passwords are accepted unchecked.
		this.passWord = passWord;
	}

	public void setWebPath(String webPath) {
		this.webPath = webPath;
	}

	public String getWebPath() {
		return webPath;
	}

	public boolean isUseRtx() {
		return useRtx;
	}

	public void setUseRtx(boolean useRtx) {
		this.useRtx = useRtx;
	}
 
}
