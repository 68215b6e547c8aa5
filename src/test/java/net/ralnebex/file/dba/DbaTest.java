/*
 * Exercises managers from the DbaFactory singleton against rows each case seeds through
 * TestDb.reset: file records and their servers, printers, archive look-ups and paging. Besides
 * reads and updates, each case checks what an unknown id or name gives, which is an empty string,
 * zero, false or a non-existent record rather than an exception. The paging case needs no
 * database.
 */
package net.ralnebex.file.dba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Test;

import net.quavanex.db.TestDb;
import net.ralnebex.file.test.File;

/**
 * File records, printers, archive look-ups and paging, through DbaFactory.
 */
public class DbaTest {

	private final DbaFactory factory = DbaFactory.getInstance();

	@Test
	public void fileRecordsAreReadAndUpdated() throws Exception {
		// Positional filelist row: fileuid 7, name, length 100, upload time, file server 3, view
		// count 9 and commonid '1'. The second row makes server 3 exist for getFileServer.
		TestDb.reset("insert into filelist values (7, 'a.dwg', 100, timestamp '2024-03-05 10:20:30', 3, 9, '1')",
				"insert into file_server_fileserver values (3, '127.0.0.1', '8080', '/files', 'N', 1, 1)");
		Dba dba = factory.getDba();
		FileInfo info = dba.getFileInfo(7);
		assertEquals("a.dwg", info.getFileName());
		assertEquals(100, info.getFileLength());
		assertEquals("2024-03-05 10:20:30", info.getUploadTime());
		assertEquals(3, info.getFileserver());
		assertEquals(9, info.getViewtimes());
		assertFalse(dba.getFileInfo(8).isExist());

		FileServerInfo server = dba.getFileServer(3);
		assertEquals(3, server.getCommonId());
		assertEquals("127.0.0.1", server.getServerIp());
		assertEquals("/files", server.getPath());
		assertEquals(1, server.getIsRunning());

		// The upload time is passed as epoch milliseconds, built here from local time, and is
		// expected back as the same yyyy-MM-dd HH:mm:ss text.
		dba.upDateFileInfo(7, "b.dwg", 200, Timestamp.valueOf("2025-01-02 03:04:05").getTime());
		info = dba.getFileInfo(7);
		assertEquals("b.dwg", info.getFileName());
		assertEquals("2025-01-02 03:04:05", info.getUploadTime());
		// The five-argument overload also moves the file to server 4 and sets commonid, which is
		// checked straight in the table.
		dba.upDateFileInfo(7, 4, "2", "c.dwg", 300);
		info = dba.getFileInfo(7);
		assertEquals(4, info.getFileserver());
		assertEquals(300, info.getFileLength());
		assertEquals("2", TestDb.value("select commonid from filelist where fileuid = 7"));
	}

	@Test
	public void fileMainPrintsTheDoctreeRowsUnderParentMinus3() throws Exception {
		// Only the row whose parentid is -3 should be printed. The expected text shows mainid,
		// nodename and ancestor run together with no separator.
		TestDb.reset("insert into doctree (mainid, nodename, parentid, ancestor) values (11, 'Plant', -3, '-3$')",
				"insert into doctree (mainid, nodename, parentid, ancestor) values (12, 'Other', 5, '5$')");
		String out = TestDb.out(() -> File.main(new String[0]));
		assertTrue(out.contains("11Plant-3$"));
		assertFalse(out.contains("Other"));
	}

	@Test
	public void printers() throws SQLException {
		TestDb.reset("insert into doc_printer values (5, 'HP')", "insert into doc_printer values (6, 'Canon')",
				"insert into doc_printer_tufu values (5, 'A0')", "insert into doc_printer_paperprice values (1, 42)");
		PrintManager pm = factory.getPrintManager();
		assertTrue(pm.isPrinterInDB("HP"));
		assertFalse(pm.isPrinterInDB("Epson"));
		assertEquals(5, pm.getPrinterId("HP"));
		assertEquals(0, pm.getPrinterId("Epson"));
		assertTrue(pm.isTufuInDB("HP", "A0"));
		assertFalse(pm.isTufuInDB("Canon", "A0"));
		// Canon is listed but has no A0 row, so it gives false. Epson, a printer that is not
		// listed at all, is expected to report the tufu as present.
		assertTrue(pm.isTufuInDB("Epson", "A0"));
		assertTrue(pm.getPriceEditAction("42"));
		assertFalse(pm.getPriceEditAction("43"));
		try {
			pm.getPriceEditAction("x");
			fail();
		} catch (SQLException e) {
			assertEquals("PapaerTypeId must int", e.getMessage());
		}
	}

	@Test
	public void archiveLookUps() throws SQLException {
		TestDb.reset("insert into doc_projectinfo (commonid, projectname, projectid) values (1, 'Bridge', 'P-7')",
				"insert into doc_specialinfo values (2, 'S1', 'Structure')",
				"insert into doc_drawing (commonid, picname, picnumber, reservenumber, projectid, specialid) "
						+ "values (3, 'Plan', 'A-01', '12', 1, 2)");
		GuiDangManager gdm = factory.getGuiDangManager();
		assertEquals("Bridge", gdm.getProjectName(1));
		assertEquals("P-7", gdm.getProjectNumber(1));
		assertEquals("Plan", gdm.getItemName(3));
		assertEquals("A-01", gdm.getItemNum(3));
		assertEquals(12, gdm.getItemNumber(3));
		assertEquals(1, gdm.getProjectId(3));
		assertEquals("Structure", gdm.getSpecialName(3));

		assertEquals("", gdm.getProjectName(9));
		assertEquals("", gdm.getItemName(9));
		assertEquals(0, gdm.getItemNumber(9));
		assertEquals(0, gdm.getProjectId(9));
		assertEquals("", gdm.getSpecialName(9));
	}

	@Test
	public void pagingStartsAtPageOneAndShowsAWindowOfTen() {
		SpiltPage page = new SpiltPage();
		assertEquals(1, page.getCurrPage());
		assertEquals(15, page.getPageRowCount());
		page.setRowCount(31);
		// 31 rows at 15 per page need 3 pages (15 + 15 + 1), and with fewer than ten pages the bar
		// lists them all.
		assertEquals(3, page.getPageCount());
		assertEquals(Arrays.asList(1, 2, 3), page.getSpiltBar());

		// The first argument is the rows per page and the second the current page. 300 rows at 10
		// per page give 30 pages, and page 12 shows 8 to 17, four pages before it and five after.
		page = new SpiltPage(10, 12);
		page.setRowCount(300);
		assertEquals(Arrays.asList(8, 9, 10, 11, 12, 13, 14, 15, 16, 17), page.getSpiltBar());
		// At page 29 the window is pulled back to end at the last page, 30, and stays ten pages
		// wide.
		page.setCurrPage(29);
		assertEquals(Arrays.asList(21, 22, 23, 24, 25, 26, 27, 28, 29, 30), page.getSpiltBar());
		try {
			page.setCurrPage(0);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("currPage must greater than zero", e.getMessage());
		}
	}
}
