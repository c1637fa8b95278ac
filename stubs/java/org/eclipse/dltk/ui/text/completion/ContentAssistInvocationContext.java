// Stand-in for Eclipse DLTK, which no registry serves: where content assist was asked for.
package org.eclipse.dltk.ui.text.completion;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;

public class ContentAssistInvocationContext {

	private final ITextViewer viewer;
	private final int offset;

	public ContentAssistInvocationContext(ITextViewer viewer, int offset) {
		this.viewer = viewer;
		this.offset = offset;
	}

	public ITextViewer getViewer() {
		return viewer;
	}

	public int getInvocationOffset() {
		return offset;
	}

	/**
	 * @return the identifier characters just before the invocation offset
	 */
	public CharSequence computeIdentifierPrefix() throws BadLocationException {
		IDocument document = viewer.getDocument();
		int start = offset;
		while (start > 0 && Character.isJavaIdentifierPart(document.getChar(start - 1))) {
			start--;
		}
		return document.get(start, offset - start);
	}
}
