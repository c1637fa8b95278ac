// Stand-in for Eclipse DLTK, which no registry serves: a highlighting: a colour preference key and a display name.
package org.eclipse.dltk.ui.editor.highlighting;

public abstract class SemanticHighlighting {

	public abstract String getPreferenceKey();

	public abstract String getDisplayName();
}
