/*
 * Checks that C3p0Config reads its settings from the PMIS.properties on the test classpath or from
 * a given Properties object. It also checks the pooled connection from ConnectionFactory: it is a
 * dynamic proxy, it logs its opening and closing to the day's dblog file, and it lets
 * SQLExceptions reach the caller.
 */
package net.ralnebex.file.dbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.junit.Test;

import net.quavanex.tools.log.Log;

public class ConnectionTest {

	@Test
	public void settingsAreReadFromPmisProperties() {
		C3p0Config config = new C3p0Config();
		assertEquals("org.h2.Driver", config.getDriverClass());
		assertTrue(config.getJdbcUrl().contains("MODE=Oracle"));
		assertEquals("sa", config.getUserName());
		assertEquals("http://localhost:8080", config.getWebPath());
		assertTrue(config.isUseRtx());
		assertEquals("target/cache", config.getCachePath());
	}

	@Test
	public void blankSettingsAreRefusedInOrder() throws SQLException {
		Properties prop = new Properties();
		// Driver, url and user are checked in that order, so each setting added exposes the next
		// message. Blank or padded values are trimmed.
		assertRefused(prop, "driverClass must't null");
		prop.setProperty("drivers", "org.h2.Driver");
		prop.setProperty("lydb.url", "  ");
		assertRefused(prop, "jdbcUrl length must Than Zero");
		prop.setProperty("lydb.url", " jdbc:h2:mem:x ");
		assertRefused(prop, "userName must't null");
		prop.setProperty("lydb.user", "sa");
		prop.setProperty("useRtx", "YES");
		C3p0Config config = new C3p0Config(prop);
		assertEquals("jdbc:h2:mem:x", config.getJdbcUrl());
		assertTrue(config.isUseRtx());
		prop.setProperty("useRtx", "0");
		assertFalse(new C3p0Config(prop).isUseRtx());
	}

	/**
	 * fail throws an AssertionError, not an SQLException, so a config that is accepted ends the
	 * test instead of being caught.
	 */
	private void assertRefused(Properties prop, String message) {
		try {
			new C3p0Config(prop);
			fail(message);
		} catch (SQLException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void pooledConnectionLogsOpenAndCloseIntoTheDaysDblog() throws Exception {
		// The log folder is loginfo beside PMIS.properties, and the file is named by today's date.
		// Its length beforehand, 0 if it does not exist, marks where this test's text starts.
		File dir = new File(new File(ConnectionFactory.class.getResource("/PMIS.properties").toURI()).getParent(), "loginfo");
		File dblog = new File(dir, new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".dblog");
		long before = dblog.length();

		Connection con = ConnectionFactory.getInstance().getConnection();
		assertTrue(Proxy.isProxyClass(con.getClass()));
		assertEquals("ORCLE", DButil.getDataBaseType(con));
		con.close();
		// More than 4096 characters are logged before the file is read, after which the open and
		// close lines are expected on disk.
		StringBuilder filler = new StringBuilder();
		while (filler.length() <= 4096)
			filler.append("flush ");
		Log.getLog().log(filler);

		byte[] bytes = Files.readAllBytes(dblog.toPath());
		String written = new String(bytes, (int) before, bytes.length - (int) before, Charset.defaultCharset());
		assertTrue(written.contains("\topen\t"));
		assertTrue(written.contains("\tclose\t"));
	}

	@Test
	public void sqlExceptionOfTheConnectionPassesThroughTheProxy() throws SQLException {
		Connection con = ConnectionFactory.getInstance().getConnection();
		try {
			con.prepareStatement("select nothing from no_such_table");
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage().contains("NO_SUCH_TABLE"));
		} finally {
			con.close();
		}
	}
}
