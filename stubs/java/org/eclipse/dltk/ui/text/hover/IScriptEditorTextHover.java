// Stand-in for Eclipse DLTK, which no registry serves: a contributed hover of the script editor.
package org.eclipse.dltk.ui.text.hover;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.ui.IEditorPart;

public interface IScriptEditorTextHover extends ITextHover {

	void setEditor(IEditorPart editor);

	void setPreferenceStore(IPreferenceStore store);
}
