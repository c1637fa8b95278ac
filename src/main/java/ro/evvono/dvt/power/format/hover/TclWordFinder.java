package ro.evvono.dvt.power.format.hover;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Region;

/**
 * Finds the Tcl word around an offset.
 */
class TclWordFinder {

	/**
	 * @return the word around offset, which stops at whitespace and at Tcl's []{}";$ and \
	 *         characters, or an empty region at offset when there is none
	 */
	static IRegion findWord(IDocument document, int offset) {
		try {
			int start = offset;
			while (start > 0 && isWordChar(document.getChar(start - 1))) {
				start--;
			}
			int end = offset;
			while (end < document.getLength() && isWordChar(document.getChar(end))) {
				end++;
			}
			return new Region(start, end - start);
		} catch (BadLocationException e) {
			return new Region(offset, 0);
		}
	}

	private static boolean isWordChar(char c) {
		return !Character.isWhitespace(c) && "[]{}\";$\\".indexOf(c) < 0;
	}
}
