// Stand-in for the IDE core that loads this plug-in, which cannot be had: its core plug-in: an image registry and a
// preference store.
package ro.evvono.dvt;

import java.io.IOException;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

import ro.evvono.dvt.startup.core.DVTLogger;

public class DVTPlugin {

	private static final DVTPlugin plugin = new DVTPlugin();

	private final ScopedPreferenceStore preferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, "ro.evvono.dvt"); //$NON-NLS-1$
	private ImageRegistry imageRegistry;

	public static DVTPlugin getDefault() {
		return plugin;
	}

	public ImageRegistry getImageRegistry() {
		if (imageRegistry == null) {
			imageRegistry = new ImageRegistry();
		}
		return imageRegistry;
	}

	public IPreferenceStore getPreferenceStore() {
		return preferenceStore;
	}

	public void savePreferences() {
		try {
			preferenceStore.save();
		} catch (IOException e) {
			DVTLogger.INSTANCE.logError(e);
		}
	}
}
