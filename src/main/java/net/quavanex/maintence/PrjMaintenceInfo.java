package net.quavanex.maintence;

/**
 * One row of PaginationMaintence.getTable.
 */
public class PrjMaintenceInfo {

}
