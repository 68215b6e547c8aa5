/*
 * Contract for supplying the list of Drop options.
 */
package net.ralnebex.file.dba;

import java.util.List;

import net.ralnebex.file.dba.impl.Drop;

public interface DocStat {
	public List<Drop> getDropOptions();
}
