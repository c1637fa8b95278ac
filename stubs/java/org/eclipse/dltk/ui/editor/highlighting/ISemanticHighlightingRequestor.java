// Stand-in for Eclipse DLTK, which no registry serves: receives the highlighted positions.
package org.eclipse.dltk.ui.editor.highlighting;

public interface ISemanticHighlightingRequestor {

	void addPosition(int start, int end, String highlightingKey);
}
