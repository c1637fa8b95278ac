/*
 * Shows a PF command's tooltip when the pointer rests on its name in the editor. getHoverRegion
 * finds the word under the pointer with TclWordFinder. getHoverInfo reads that region's text and
 * looks it up in DVTPFCommandUtils.COMMAND_TOOLTIP_BY_NAME. getHoverControlCreator supplies the
 * control that displays the result.
 */
package ro.evvono.dvt.power.format.hover;

import org.eclipse.dltk.ui.text.hover.IScriptEditorTextHover;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextHoverExtension;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;

import ro.evvono.dvt.power.format.utils.DVTPFCommandUtils;
import ro.evvono.dvt.power.format.utils.DVTPFPredefinedCommandInfo;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.editor.hover.DVTInformationControl;
import ro.evvono.dvt.utils.DVTStringUtil;

/**
 * Provides text hover UI for the {@link DVTPFCommandUtils} commands.
 *
 */
public class PFHover implements IScriptEditorTextHover, ITextHoverExtension {

	@Override
	public String getHoverInfo(ITextViewer textViewer, IRegion hoverRegion) {

		// Without a document this returns an empty string, whereas an unknown word yields null
		// from the lookup below.
		if (textViewer == null || textViewer.getDocument() == null) {
			return "";
		}

		try {
			IDocument document = textViewer.getDocument();
			// An offset or length outside the document raises BadLocationException, which is
			// logged, and "" is returned.
			String wordAtOffset = document.get(hoverRegion.getOffset(), hoverRegion.getLength());
			if (wordAtOffset == null || wordAtOffset.isEmpty()) {
				return "";
			}

			return getHoverInfo(wordAtOffset);

		} catch (BadLocationException e) {
			DVTLogger.INSTANCE.logError(e);
		}

		return "";
	}

	private String getHoverInfo(String wordAtOffset) {

		DVTPFPredefinedCommandInfo commandInfo = DVTPFCommandUtils.COMMAND_TOOLTIP_BY_NAME.get(wordAtOffset);

		if (commandInfo == null) {
			// The word is not a PF command name, so no hover is shown.
			return null;
		}

		String hover = commandInfo.getTooltipFormatedText();

		// Calls breakLongNonWhitespaceSequences with 75 and '\n' to keep long unbroken runs from
		// widening the hover.
		hover = DVTStringUtil.breakLongNonWhitespaceSequences(hover, 75, '\n');

		return hover;
	}

	@Override
	public IRegion getHoverRegion(ITextViewer textViewer, int offset) {
		if (textViewer == null || textViewer.getDocument() == null) {
			// With no document, an empty region at offset 0 is returned instead of searching.
			return new Region(0, 0);
		}

		return TclWordFinder.findWord(textViewer.getDocument(), offset);
	}

	@Override
	public void setEditor(IEditorPart editor) {
		// The hover needs no editor reference, so this is ignored.
		return;
	}

	@Override
	public void setPreferenceStore(IPreferenceStore store) {
		// Preferences are not consulted, so the store is ignored.
		return;
	}

	@Override
	public IInformationControlCreator getHoverControlCreator() {
		return new IInformationControlCreator() {
			public IInformationControl createInformationControl(Shell parent) {
				return new DVTInformationControl(parent, "Press 'F2' to focus");
			}
		};
	}

}
