package ro.evvono.dvt.tcl;

import org.eclipse.dltk.tcl.internal.ui.TclUI;
import org.eclipse.dltk.ui.DLTKUIPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

import ro.evvono.dvt.power.format.highlight.PFHighlightUtils;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "ro.evvono.dvt.dltk.power.format"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;
	
	// The bundle context
	private static BundleContext context;
	
	@Override
	protected void loadPreferenceStore() {
		// Writes a default into the DLTK UI plugin's store rather than this plugin's, so a sorter
		// the user already chose still takes precedence.
		super.loadPreferenceStore();
		// set as default the sorter for Content Assist
		IPreferenceStore dltkPrefStore = DLTKUIPlugin.getDefault().getPreferenceStore();
		dltkPrefStore.setDefault("content_assist_sorter", "ro.evvono.dvt.power.format.sorter"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void start(BundleContext bundleContext) throws Exception {
		super.start(bundleContext);
		plugin = this;
		context = bundleContext;
		
		// register default custom syntax colors
		IPreferenceStore store = TclUI.getDefault().getPreferenceStore();
		// These are defaults only; colors and bold settings the user changed in the Tcl
		// preferences override them.
		PreferenceConverter.setDefault(store, PFHighlightUtils.POWER_FORMAT_COMMANDS_COLOR, new RGB(139, 0, 0));
		PreferenceConverter.setDefault(store, PFHighlightUtils.POWER_FORMAT_COMMAND_ARGUMENTS_COLOR, new RGB(82, 102, 22));
		store.setDefault(PFHighlightUtils.POWER_FORMAT_COMMANDS_POWER_FORMAT_BOLD, true);
	}

	public void stop(BundleContext bundleContext) throws Exception {
		// Cleared before super.stop so getDefault and getContext return null once shutdown has
		// begun.
		plugin = null;
		context = null;
		super.stop(bundleContext);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns the context of this bundle
	 *
	 * @return the context of this bundle
	 */
	public static BundleContext getContext() {
		return context;
	}
}
