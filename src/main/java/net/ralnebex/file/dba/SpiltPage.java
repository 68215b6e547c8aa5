/*
 * Holds paging state for a query result: rows per page (default 15), total row count, current page
 * (default 1) and the rows of one page. From these it derives the page count and a window of up to
 * ten page numbers for a navigation bar. The setters reject a page size or current page of zero or
 * less, and a negative row count.
 */
package net.ralnebex.file.dba;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpiltPage {
	private int pageRowCount;

	private int rowCount;

	private int currPage;

	private List<Map<String, Object>> page;

	public SpiltPage(int pageRowCount, int currPage) {
		setPageRowCount(pageRowCount);
		setCurrPage(currPage);
	}

	public SpiltPage() {
		this(15, 1);
	}

	/**
	 * Rounds up, so 31 rows at 15 per page give 3 pages, and 0 rows give 0 pages.
	 */
	public int getPageCount() {
		// pageCount计算
		int pageCount = 0;
		if (rowCount > 0) {
			pageCount = (int) Math.ceil((double) rowCount / pageRowCount);
		}
		return pageCount;

	}

	/**
	 * Zero rows are allowed and give zero pages.
	 */
	public void setRowCount(int rowCount) {
		if (rowCount < 0)
			throw new IllegalArgumentException(
					"pageRowCount must greater than zero");
		this.rowCount = rowCount;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setPageRowCount(int pageRowCount) {
		if (pageRowCount <= 0)
			throw new IllegalArgumentException(
					"pageRowCount must greater than zero");
		this.pageRowCount = pageRowCount;
	}

	public int getPageRowCount() {
		return pageRowCount;
	}

	public void setCurrPage(int currPage) {
		if (currPage <= 0)
			throw new IllegalArgumentException(
					"currPage must greater than zero");
		this.currPage = currPage;
	}

	public int getCurrPage() {
		return currPage;
	}

	public List<Map<String, Object>> getPageData() {
		return page;
	}

	public void setPage(List<Map<String, Object>> page) {
		this.page = page;
	}

	/**
	 * With more than ten pages, the window start is moved back two, snapped to 1, 8, 15 and so on,
	 * then pulled back so ten pages fit. With 30 pages and current page 12: 12-2=10 and
	 * (10/7)*7+1=8, so pages 8 to 17 are shown. With current page 29: 27 snaps to 22, and since
	 * 22+9 > 30 the start becomes 21, so pages 21 to 30 are shown.
	 */
	public List<Integer> getSpiltBar() {
		List<Integer> splitBar = new ArrayList<Integer>();
		if (getPageCount() <= 10) {
			for (int i = 1; i <= getPageCount(); i++) {
				splitBar.add(i);
			}
		} else {
			int currPage = getCurrPage();
			if (currPage > 2)
				currPage = currPage - 2;
			currPage = ((currPage / 7) * 7) + 1;
			if ((currPage + 9) > getPageCount())
				currPage = getPageCount() - 9;
			for (int i = currPage; i <= getPageCount()
					&& i < (currPage + 10); i++) {
				splitBar.add(i);
			}
		}
		return splitBar;
	}

}
