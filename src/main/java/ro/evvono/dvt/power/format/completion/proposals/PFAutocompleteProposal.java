package ro.evvono.dvt.power.format.completion.proposals;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposalExtension4;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

import ro.evvono.dvt.ui.DVTImages;
import ro.evvono.dvt.ui.editor.contentasisst.IDVTCompletionProposal;

/**
 * Code completion proposal for Power Format commands
 */
@SuppressWarnings("restriction")
public class PFAutocompleteProposal implements IDVTCompletionProposal, ICompletionProposalExtension4 {

	/**
	 * The prefix is the typed text ending at offset; applying the proposal replaces it with the
	 * candidate.
	 */
	private String candidate;
	private String prefix;
	private int offset;
	private ITextViewer viewer;

	public PFAutocompleteProposal(ITextViewer viewer, String candidate,
			String prefix, int offset) {
		this.viewer = viewer;
		this.candidate = candidate;
		this.prefix = prefix;
		this.offset = offset;
	}

	private int cursorPosition; // Cursor position if this proposal is applied
	private String displayString; // The optional string to be displayed at the
									// completion proposal popup
	private String replacementString; // The actual string to be inserted into
										// the document
	private int replacementOffset; // The actual offset where the
									// <code>replacementString</code> should be
									// inserted
	private int replacementLength; // The length of the text to be replaced.
	/**
	 * Guards internalComputeProposal so the replacement values, and the selection read at that
	 * moment, are computed only once.
	 */
	private boolean alreadyComputed;

	public void apply(IDocument document) {
		try {
			internalComputeProposal();
			document.replace(replacementOffset, replacementLength,
					replacementString);

		} catch (BadLocationException e) {
			// Should not happen
		}
	}

	private void internalComputeProposal() {
		if (alreadyComputed)
			return;
		alreadyComputed = true;

		replacementString = candidate;
		displayString = candidate;
		// The replacement starts where the prefix starts: offset 20 with prefix "cre" gives
		// replacementOffset 17 and length 3.
		replacementOffset = offset - prefix.length();
		replacementLength = prefix.length();

		Point selectedRange = viewer.getSelectedRange();
		// With no typed prefix, a selection that starts at the insertion point is replaced too, so
		// the candidate overwrites the selected text.
		if (replacementLength == 0 && selectedRange.x == replacementOffset)
			replacementLength = selectedRange.y;

		// The caret lands just after the inserted candidate.
		cursorPosition = replacementString.length();

	}

	/**
	 * Relies on values set by internalComputeProposal, which apply runs first; the zero length
	 * leaves nothing selected.
	 */
	public Point getSelection(IDocument document) {
		return new Point(replacementOffset + cursorPosition, 0);
	}

	public String getAdditionalProposalInfo() {
		return displayString;
	}

	public String getDisplayString() {

		internalComputeProposal();
		if (displayString != null)
			return displayString;
		else
			return replacementString;
	}

	public Image getImage() {
		return DVTImages.imageCache.getImage(DVTImages.POWER_DOMAIN);
	}

	public IContextInformation getContextInformation() {
		return null; // We could provide some information here
	}

	public boolean isNoProposal() {
		return false;
	}

	public boolean isAutoInsertable() {
		return true;
	}
}
