/*
 * Lazily builds and caches the template context type registry and template store behind one shared
 * instance returned by getDefault. getTemplateStore depends on getContextTypeRegistry, so asking
 * for the store first still creates the registry with the PF context type. Custom templates are
 * read from Activator's preference store under CUSTOM_TEMPLATES_KEY. The image registry and the
 * editor preference store come from DVTPlugin instead, so two different preference stores are
 * involved.
 */
package ro.evvono.dvt.power.format.completion.proposals;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.ui.editors.text.templates.ContributionContextTypeRegistry;
import org.eclipse.ui.editors.text.templates.ContributionTemplateStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;

import ro.evvono.dvt.DVTPlugin;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.tcl.Activator;
import ro.evvono.dvt.ui.codetemplates.ITemplateEditorUI;

/**
 * Provide all the UI components required by the template editor if you want to
 * contribute one in your own IDE.
 */
public class TemplateEditorUI implements ITemplateEditorUI {

	/**
	 * Preference key under which the template store keeps user-edited templates.
	 */
	private static final String CUSTOM_TEMPLATES_KEY = "ro.evvono.dvt.power.format.templates";

	private static TemplateEditorUI fInstance;

	/**
	 * Templates store as read from the template file.
	 */
	private TemplateStore fStore;

	/**
	 * The template context type registry.
	 */
	private ContributionContextTypeRegistry fRegistry;

	private TemplateEditorUI() {
	}

	/**
	 * @return the singleton instance of the {@link TemplateEditorUI}
	 */
	public static TemplateEditorUI getDefault() {
		// Created on the first call; every later call returns the same object and its cached store
		// and registry.
		if (fInstance == null)
			fInstance = new TemplateEditorUI();
		return fInstance;
	}

	@Override
	public TemplateStore getTemplateStore() {

		// The store is built and loaded only once; if load throws, the error is logged but the
		// store is still kept, so later calls never retry the load.
		if (fStore == null) {
			// Going through getContextTypeRegistry makes sure the registry exists and holds the PF
			// context type before the store uses it.
			fStore = new ContributionTemplateStore(getContextTypeRegistry(),
				Activator.getDefault().getPreferenceStore(), CUSTOM_TEMPLATES_KEY);
			try {
				fStore.load();
			} catch (Exception e) {
				DVTLogger.INSTANCE.logError(e);
			}
		}

		return fStore;
	}

	@Override
	public ContextTypeRegistry getContextTypeRegistry() {

		if (fRegistry == null) {
			fRegistry = new ContributionContextTypeRegistry();
			// Only the PF "any" context type is registered, so only templates of that context type
			// are offered.
			fRegistry.addContextType(ITemplateConstants.PF_TEMPLATE_CONTEXT_TYPE_ANY);
		}

		return fRegistry;
	}

	@Override
	public ImageRegistry getImageRegistry() {
		return DVTPlugin.getDefault().getImageRegistry();
	}

	public static ImageDescriptor imageDescriptorFromPlugin(String string, String defaultImage) {
		return AbstractUIPlugin.imageDescriptorFromPlugin(string, defaultImage);
	}

	@Override
	public IPreferenceStore getPreferenceStore() {
		// This is DVTPlugin's store, not the Activator store that getTemplateStore uses for
		// templates.
		return DVTPlugin.getDefault().getPreferenceStore();
	}

	@Override
	public void savePluginPreferences() {
		DVTPlugin.getDefault().savePreferences();
	}
}
