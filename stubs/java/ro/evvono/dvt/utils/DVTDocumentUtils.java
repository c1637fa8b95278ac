// Stand-in for the IDE core that loads this plug-in, which cannot be had: its document utilities.
package ro.evvono.dvt.utils;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextUtilities;

public class DVTDocumentUtils {

	/**
	 * From offset (inclusive), going back or forward, skips whitespace and characters outside the
	 * partitioning's default content type.
	 *
	 * @return {Character, Integer offset} of the first code character, or null when there is none
	 */
	public static Object[] nextCodeCharOffsetPair(IDocument document, int offset, boolean forward, String partitioning) {
		try {
			for (int i = offset; i >= 0 && i < document.getLength(); i += forward ? 1 : -1) {
				char c = document.getChar(i);
				if (!Character.isWhitespace(c) && IDocument.DEFAULT_CONTENT_TYPE
						.equals(TextUtilities.getContentType(document, partitioning, i, false))) {
					return new Object[] { c, i };
				}
			}
		} catch (BadLocationException e) {
			// out of range: no code character
		}
		return null;
	}
}
