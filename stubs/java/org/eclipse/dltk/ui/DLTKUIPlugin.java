// Stand-in for Eclipse DLTK, which no registry serves: the DLTK UI plug-in, of which only its preference store is used.
package org.eclipse.dltk.ui;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class DLTKUIPlugin {

	private static final DLTKUIPlugin plugin = new DLTKUIPlugin();

	private final IPreferenceStore preferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, "org.eclipse.dltk.ui"); //$NON-NLS-1$

	public static DLTKUIPlugin getDefault() {
		return plugin;
	}

	public IPreferenceStore getPreferenceStore() {
		return preferenceStore;
	}
}
