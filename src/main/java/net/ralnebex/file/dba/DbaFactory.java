/*
 * Holds one eagerly created factory and hands out one lazily created object per service: the Dba,
 * GuiDangManager and PrintManager implementations from the impl package, plus DocTree,
 * DoctreeForOldSystem, RoleInterface and Project. Each getter checks its field, then checks again
 * while holding the factory's lock before creating, so creation happens at most once per field.
 * Later calls return the same shared object, so callers should not expect fresh state.
 */
package net.ralnebex.file.dba;

import net.ralnebex.file.dba.impl.DocTree;
import net.ralnebex.file.dba.impl.DoctreeForOldSystem;
import net.ralnebex.file.dba.impl.Project;
import net.ralnebex.file.dba.impl.RoleInterface;

public class DbaFactory {
	private static DbaFactory dbaFactory = new DbaFactory();

	private Dba dba;

	private GuiDangManager gdm;

	private PrintManager pm;

	private DocTree docTree;

	private DoctreeForOldSystem docTreeForOldSystem;

	private RoleInterface roleInterface;

	private Project project;

	public static DbaFactory getInstance() {
		return dbaFactory;
	}

	public Dba getDba() {
		if (dba == null) {
			synchronized (this) {
				if (dba == null) {
					// The class with the same name in the impl package implements the Dba
					// interface, hence the full name.
					dba = new net.ralnebex.file.dba.impl.Dba();
				}
			}
		}
		return dba;
	}

	public GuiDangManager getGuiDangManager() {
		if (gdm == null) {
			synchronized (this) {
				if (gdm == null) {
					gdm = new net.ralnebex.file.dba.impl.GuiDangManager();
				}
			}
		}
		return gdm;
	}

	public PrintManager getPrintManager() {
		if (pm == null) {
			synchronized (this) {
				if (pm == null) {
					pm = new net.ralnebex.file.dba.impl.PrintManager();
				}
			}
		}
		return pm;
	}

	public DocTree getDocTree() {
		if (docTree == null) {
			synchronized (this) {
				if (docTree == null) {
					docTree = new DocTree();
				}
			}
		}
		return docTree;
	}

	public DoctreeForOldSystem getDocTreeForOldSystem() {
		if (docTreeForOldSystem == null) {
			synchronized (this) {
				if (docTreeForOldSystem == null) {
					docTreeForOldSystem = new DoctreeForOldSystem();
				}
			}
		}
		return docTreeForOldSystem;
	}

	public RoleInterface getRoleInterface() {
		if (roleInterface == null) {
			synchronized (this) {
				if (roleInterface == null) {
					roleInterface = new RoleInterface();
				}
			}
		}
		return roleInterface;
	}

	public Project getProject() {
		if (project == null) {
			synchronized (this) {
				if (project == null) {
					project = new Project();
				}
			}
		}
		return project;
	}

}
