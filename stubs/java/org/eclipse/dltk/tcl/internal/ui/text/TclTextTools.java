// Stand-in for Eclipse DLTK, which no registry serves: the Tcl text tools, of which only the highlighting class is used.
package org.eclipse.dltk.tcl.internal.ui.text;

import org.eclipse.dltk.ui.editor.highlighting.SemanticHighlighting;

public class TclTextTools {

	public static class SH extends SemanticHighlighting {

		private final String preferenceKey;
		private final String displayName;

		public SH(String preferenceKey, String backgroundPreferenceKey, String displayName) {
			this.preferenceKey = preferenceKey;
			this.displayName = displayName;
		}

		@Override
		public String getPreferenceKey() {
			return preferenceKey;
		}

		@Override
		public String getDisplayName() {
			return displayName;
		}
	}
}
