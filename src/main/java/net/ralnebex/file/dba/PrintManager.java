package net.ralnebex.file.dba;

import java.sql.SQLException;

/**
 * Printer lookups, all keyed by printer name.
 */
public interface PrintManager {
	public boolean isPrinterInDB(String printerName) throws SQLException;

	public boolean isTufuInDB(String printerName, String tufuName)
			throws SQLException;

	public int getPrinterId(String printerName) throws SQLException;

	public boolean getPriceEditAction(String printerName) throws SQLException;
	
}
