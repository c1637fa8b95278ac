// Stand-in for Eclipse DLTK, which no registry serves: the Tcl UI plug-in, of which only its preference store is used.
package org.eclipse.dltk.tcl.internal.ui;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class TclUI {

	private static final TclUI plugin = new TclUI();

	private final IPreferenceStore preferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, "org.eclipse.dltk.tcl.ui"); //$NON-NLS-1$

	public static TclUI getDefault() {
		return plugin;
	}

	public IPreferenceStore getPreferenceStore() {
		return preferenceStore;
	}
}
