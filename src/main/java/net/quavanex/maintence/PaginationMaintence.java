/*
 * Pagination holder fixed at one page and current page one, returning no table.
 */
package net.quavanex.maintence;

import java.util.List;

public class PaginationMaintence {

	public int getMaxPage(){
		return 1;
	}
	public int getCurrPage(){
		return 1;
	}
	
	public List<PrjMaintenceInfo> getTable(){
		return null;
	}
}
