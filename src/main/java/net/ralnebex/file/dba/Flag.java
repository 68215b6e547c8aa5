/*
 * Carries four public int values that start at 0 and has no behaviour of its own.
 */
package net.ralnebex.file.dba;

public class Flag {
	public int flag1;
	public int flag2;
	public int flag3;
	public int flag4;

	public Flag() {

	}

}
