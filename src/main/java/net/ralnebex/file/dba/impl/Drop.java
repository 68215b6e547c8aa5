package net.ralnebex.file.dba.impl;

/**
 * One option of DocStat.getDropOptions.
 */
public class Drop {

}
