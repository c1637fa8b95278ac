// Stand-in for the IDE core that loads this plug-in, which cannot be had: what its template editor needs of a
// contributor.
package ro.evvono.dvt.ui.codetemplates;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.persistence.TemplateStore;

public interface ITemplateEditorUI {

	TemplateStore getTemplateStore();

	ContextTypeRegistry getContextTypeRegistry();

	ImageRegistry getImageRegistry();

	IPreferenceStore getPreferenceStore();

	void savePluginPreferences();
}
