/*
 * Lazily builds one c3p0 pooled data source from PMIS.properties and hands out connections from
 * it. getInstance returns the single instance created at class load, and both getConnection
 * methods run init under double-checked locking on the volatile cpds field. A failed init leaves
 * cpds null, so the next call tries again. The no-arg getConnection wraps its connection with
 * ProxyConnection, while the credentialed one returns the pool's connection directly.
 */
package net.ralnebex.file.dbo;

import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import net.quavanex.tools.connection.ProxyConnection;

public class ConnectionFactory {
	private volatile ComboPooledDataSource cpds=null;
	private static ConnectionFactory cf=new ConnectionFactory();
	
	private void init() throws SQLException {

		// Built aside and published only once configured, so a failed init leaves cpds null.
		ComboPooledDataSource ds = new ComboPooledDataSource();
		InputStream inStream = null;	
			try {
				inStream = ConnectionFactory.class.getResourceAsStream("/PMIS.properties");
				Properties prop=new Properties();
				prop.load(inStream);
				C3p0Config config=new C3p0Config(prop);
                ds.setDriverClass(config.getDriverClass());
                ds.setJdbcUrl(config.getJdbcUrl());
                ds.setPassword(config.getPassWord());
                ds.setUser(config.getUserName());
                // Pool bounds are fixed here, not read from the properties.
                ds.setMaxPoolSize(50);
                ds.setMinPoolSize(5);
                cpds = ds;
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including a missing resource or a C3p0Config validation error,
				// reaches callers as SQLException with the original message appended.
				throw new SQLException("PMIS.properties not found or "+e.getMessage());				
			}finally {
				if (inStream != null)
					try {
						inStream.close();
					} catch (IOException e) {
					}
			}
		}

	public static ConnectionFactory getInstance(){
		return cf;
	}
	
	private ConnectionFactory(){
	}
	
	public Connection getConnection() throws SQLException {
		if(cpds==null){
			synchronized(this){
				// Rechecked inside the lock so threads that all saw null on first use build the
				// pool only once.
				if(cpds==null)init();
			}
		}

			Connection con=cpds.getConnection();
			return ProxyConnection.proxyConnection(con);
	}

	
	public Connection getConnection(String usr,String pass) throws SQLException {
		if(cpds==null){
			synchronized(this){
				if(cpds==null)init();
			}
		}
			// Borrows from the same pool using the caller's credentials instead of the configured
			// ones.
			return cpds.getConnection(usr,pass);
	}
	
	public static void main(String[] args) throws SQLException {
		while(true){
			// Loops without end, borrowing, printing and closing a connection each pass; only a
			// thrown exception stops it.
			Connection con=ConnectionFactory.getInstance().getConnection();
			System.out.println(con);
			System.out.println(con.getMetaData().getMaxConnections());
			con.close();
		}
	}

}
