/*
 * Follows maintenance requests through their life: InfoInputDeal records a request, Project
 * distributes it to a technician and stores the solution, and the views, fee records and paging
 * are then read back. Rows for three users, two projects and one department tree are reset before
 * each test. Status values are read straight from hz_maintenance_info.
 */
package net.quavanex.maintence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import net.quavanex.db.TestDb;
import net.ralnebex.file.dba.DbaFactory;
import net.ralnebex.file.dba.SpiltPage;
import net.ralnebex.file.dba.impl.Project;

public class MaintenanceTest {

	private final Project project = DbaFactory.getInstance().getProject();

	@Before
	public void rows() throws Exception {
		TestDb.reset("insert into puser (mainid, username, account) values (1, 'Recorder', 'rec')",
				"insert into puser (mainid, username, account) values (2, 'Leader', 'lead')",
				"insert into puser (mainid, username, account) values (3, 'Tech', 'tech')",
				"insert into flow_huizhi_xiangmu values (7, 'Bridge', 2, 3)",
				"insert into flow_huizhi_xiangmu values (8, 'Tunnel', 2, 3)",
				"insert into orgtree (mainid, parentid, nodetype, nodename, nodeptr) values (60, 0, 4, '项目开发部', 100)",
				"insert into orgtree (mainid, parentid, nodetype, nodename, nodeptr) values (61, 60, 6, 'Tech', 3)");
	}

	/**
	 * Files a request as user 1 with a padded linkman, then returns the largest common_id, taken
	 * to be the new row's id.
	 */
	private int request(int prjId, String advice) throws Exception {
		InfoInput input = new InfoInput();
		input.setPrjId(prjId);
		input.setAdvice(advice);
		input.setLinkman(" Wang ");
		input.setUserId(1);
		InfoInputDeal deal = new InfoInputDeal(input);
		assertTrue(deal.canNext());
		assertTrue(deal.deal());
		return ((Number) TestDb.value("select max(common_id) from hz_maintenance_info")).intValue();
	}

	private int status(int id) throws Exception {
		return ((Number) TestDb.value("select status from hz_maintenance_info where common_id = " + id)).intValue();
	}

	@Test
	public void requestIsDistributedThenSolved() throws Exception {
		int id = request(7, " drawings open too slowly ");
		assertEquals(0, status(id));
		List<Map<String, Object>> open = project.getMaintenaceWorkView(new Integer[] { 0 });
		maintence_work work = maintence_work.warp(open.get(0));
		assertEquals("Bridge", work.getPrjName());
		// The padded advice is trimmed and cut to ten characters, so "drawings open too slowly"
		// keeps only "drawings o".
		assertEquals("drawings o", work.getAdvice());
		assertEquals(0, work.getState());
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date()), work.getIntimeStr());

		// Distributing moves the status from 0 to 1, and saving a solution then moves it to 2.
		project.saveDistribute(2, 3, id, new Date(), "check it", null);
		assertEquals(1, status(id));
		assertEquals(1, maintence_work.warp(project.getMaintenaceWorkTech(3).get(0)).getState());
		project.saveSolution(id, "fixed", "tested", null);
		assertEquals(2, status(id));
		assertEquals(id, maintence_work.warp(project.getMaintenaceWorkView(3).get(0)).getCommon_id());

		assertEquals("Bridge", project.getInfo(id).get("XMMC"));
		// An unknown id gives an empty map rather than null.
		assertTrue(project.getInfo(99).isEmpty());
		Map<String, Object> solution = project.getSolution(id).get(0);
		assertEquals("check it", solution.get("HZ_ADVICE"));
		assertEquals("Leader", solution.get("HZ_ADVICER"));
		assertEquals("Recorder", solution.get("U_RECORD_MAN"));
		// The linkman was saved trimmed.
		assertEquals("Wang", solution.get("U_LINKMAN"));
		assertEquals("Tech", project.getUser().get(0).get("USERNAME"));
		assertEquals(2, project.getProjectNames().size());
		assertEquals("Tunnel", project.getProjectNames().get(8));
		assertEquals("Tunnel", project.getProjectName(8));
		// An unknown project id gives null.
		assertNull(project.getProjectName(9));
	}

	@Test
	public void statusMovesOnlyFromZeroToOneToTwo() throws Exception {
		int id = request(7, "advice");
		// A solution for an undistributed request is ignored, a repeated distribution keeps status
		// 1, and a distribution after solving keeps status 2.
		project.saveSolution(id, "too early", null, null);
		assertEquals(0, status(id));
		project.saveDistribute(2, 3, id, new Date(), "first", null);
		project.saveDistribute(2, 3, id, new Date(), "second", null);
		assertEquals(1, status(id));
		project.saveSolution(id, "fixed", null, null);
		project.saveDistribute(2, 3, id, new Date(), "third", null);
		assertEquals(2, status(id));
	}

	@Test
	public void feeIsSavedAndItsEndShownInTheView() throws Exception {
		MaintenanceFee fee = new MaintenanceFee();
		// canNext refuses an empty fee and an end time equal to the begin time; only a later end
		// passes.
		assertFalse(fee.canNext());
		fee.setPrjId(7);
		fee.setRecordID(1);
		fee.setBtime(new Date(2000000000000L));
		fee.setEtime(new Date(2000000000000L));
		assertFalse(fee.canNext());
		fee.setEtime(new Date(2100000000000L));
		assertTrue(fee.canNext());
		fee.setMoney(1200.5);
		project.saveMaintenaceFee(fee);
		// The fee comes back exactly, half unit included.
		assertEquals(1200.5, ((Number) TestDb.value("select fee from hz_maintenance_fee where prjid = 7")).doubleValue(), 0);

		request(7, "advice");
		SpiltPage page = new SpiltPage();
		project.getMaintenaceView(page);
		Maintenance row = new Maintenance(page.getPageData().get(0));
		// The view shows the fee's end as yyyy-MM-dd, and isOut is expected to be false for that
		// future end.
		assertEquals("2036-07-18", row.getEnd_time());
		assertFalse(row.isOut());
	}

	@Test
	public void viewPagesStartAfterThePreviousPage() throws Exception {
		request(7, "first request");
		request(8, "second");
		request(7, "third");
		// Two rows per page over three requests give two pages, and the second argument picks the
		// page.
		SpiltPage page = new SpiltPage(2, 1);
		project.getMaintenaceView(page);
		assertEquals(3, page.getRowCount());
		assertEquals(2, page.getPageCount());
		assertEquals(2, page.getPageData().size());
		Maintenance first = new Maintenance(page.getPageData().get(0));
		// getNum counts rows across pages, so the second page starts at 3.
		assertEquals(1, first.getNum());
		assertEquals("Bridge", first.getXmmc());
		assertEquals("Recorder", first.getJlr());
		assertEquals("Leader", first.getFzr());
		assertEquals("Tech", first.getJsr());
		assertEquals("first", first.getAdvice());
		assertEquals("Wang", first.getLinkman());
		// With no fee saved in this test, the end time is empty.
		assertEquals("", first.getEnd_time());

		page = new SpiltPage(2, 2);
		project.getMaintenaceView(page);
		assertEquals(1, page.getPageData().size());
		assertEquals(3, new Maintenance(page.getPageData().get(0)).getNum());
	}

	@Test
	public void requestWithoutAdviceIsRefused() {
		InfoInputDeal deal = new InfoInputDeal(null);
		assertFalse(deal.canNext());
		assertEquals("InfoInput must not null;", deal.getErrorMsg());
		InfoInput input = new InfoInput();
		input.setAdvice("   ");
		deal = new InfoInputDeal(input);
		assertFalse(deal.canNext());
		// Each canNext call appends its message again, so two calls give it twice; whitespace-only
		// advice counts as empty.
		assertFalse(deal.canNext());
		assertEquals("advice must not null" + "advice must not null", deal.getErrorMsg());
	}
}
