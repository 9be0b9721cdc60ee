package com.lanreren.control.common.api;

/**
 * Item of a project list, convertible to and from a text line.
 *
 */
public interface ProjectListItem extends Cloneable {
	/**
	 * Cloneable is inherited, but no public clone method is declared here.
	 */
	public String toLine();
	public ProjectListItem copyFrom(ProjectListItem pOther);
	public ProjectListItem fromLine(String pLine);
	ProjectListItem prototype();
}
