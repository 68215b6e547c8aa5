package net.ralnebex.file.dba;

import java.sql.SQLException;

/**
 * Printer lookups by printer name, and the price edit action by paper type id.
 */
public interface PrintManager {
	public boolean isPrinterInDB(String printerName) throws SQLException;

	public boolean isTufuInDB(String printerName, String tufuName)
			throws SQLException;

	public int getPrinterId(String printerName) throws SQLException;

	public boolean getPriceEditAction(String paperTypeId) throws SQLException;
	
}
