package ro.evvono.dvt.power.format.quick.fixes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.dltk.ui.editor.IScriptAnnotation;
import org.eclipse.dltk.ui.text.IScriptCorrectionContext;
import org.eclipse.dltk.ui.text.IScriptCorrectionProcessor;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.quickassist.IQuickAssistInvocationContext;
import org.eclipse.jface.text.source.ISourceViewer;

import ro.evvono.dvt.power.format.utils.PFQuickFixConstants;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.editor.DVTPosition;

/**
 * Provides PF quick fix proposals for markers.
 *
 */
public class PFQuickFixProcessor implements IScriptCorrectionProcessor {

	@Override
	public boolean canFix(IScriptAnnotation annotation) {
		// Annotations are always accepted, but the annotation overload of
		// computeQuickAssistProposals adds nothing. Proposals come only from markers.
		return true;
	}

	/**
	 * Determines if quick fixes can be performed on the markers based on
	 * {@link IMarker#getAttribute(String, int)} values or not.
	 */
	@Override
	public boolean canFix(IMarker marker) {
		try {
			Map<String, Object> attributes = marker.getAttributes();

			// check if this marker represents a problem wanted by quick fix
			Object quickFixKind = attributes.get("QUICKFIX_KIND");
			// A marker without an integer QUICKFIX_KIND is not a PF quick fix marker.
			if (!(quickFixKind instanceof Integer)) {
				return false;
			}
			// Matches by Integer equality, so IMPLEMENTED_QUICK_FIXES must hold Integer values.
			return PFQuickFixConstants.IMPLEMENTED_QUICK_FIXES.contains(quickFixKind);
		} catch (CoreException e) {
			DVTLogger.INSTANCE.logError(e);
		}
		return false;
	}

	@Override
	public void computeQuickAssistProposals(IScriptAnnotation annotation, IScriptCorrectionContext context) {

	}

	@Override
	public void computeQuickAssistProposals(IMarker marker, IScriptCorrectionContext context) {

		try {
			IQuickAssistInvocationContext invocationContext = context.getInvocationContext();
			if (invocationContext == null) {
				return;
			}

			ISourceViewer sourceViewer = invocationContext.getSourceViewer();
			if (sourceViewer == null) {
				return;
			}

			int cursorOffset = invocationContext.getOffset();
			if (cursorOffset < 0) {
				return;
			}

			Map<String, Object> attributes = marker.getAttributes();

			Object quickFixKind = attributes.get("QUICKFIX_KIND");
			if (!(quickFixKind instanceof Integer)) {
				return;
			}

			Object elementName = attributes.get("QUICKFIX_ELEMENT_NAME");
			if (!(elementName instanceof String)) {
				return;
			}

			// -1 marks a missing offset. Such markers give no position and therefore no proposals.
			int markerStartOffset = marker.getAttribute(IMarker.CHAR_START, -1);
			int markerEndOffset = marker.getAttribute(IMarker.CHAR_END, -1);
			if (markerStartOffset < 0 || markerEndOffset < 0) {
				return;
			}
			// CHAR_END is exclusive, so length = end - start. For example, 10..15 gives length 5.
			Position position = new DVTPosition(markerStartOffset, markerEndOffset - markerStartOffset);

			// A fresh empty list is passed, so proposals already in the context are not used for
			// duplicate filtering.
			List<ICompletionProposal> proposals = computeQuickFixProposals((Integer) quickFixKind, marker,
					sourceViewer, cursorOffset, position, (String) elementName, new ArrayList<>());

			if (proposals == null || proposals.isEmpty()) {
				return;
			}

			// Proposals are added in the order returned, closest candidate first.
			for (ICompletionProposal proposal : proposals) {
				context.addProposal(proposal);
			}

		} catch (CoreException e) {
			DVTLogger.INSTANCE.logError(e);
		}

	}

	/**
	 * Tries to compute PF quick fix proposals for the given marker and configuration.
	 *
	 * @param quickFixKind
	 *            has to be one of the {@link PFQuickFixConstants}.
	 *
	 * @param marker
	 * @param viewer
	 * @param offset
	 * @param position
	 * @param elementName
	 * @param existingProposals
	 *            the current list of quick fix proposals - useful to make sure that
	 *            no duplicates are found
	 * @return the computed quick fix proposals
	 */
	private List<ICompletionProposal> computeQuickFixProposals(int quickFixKind, IMarker marker, ISourceViewer viewer,
			int offset, Position position, String elementName, List<ICompletionProposal> existingProposals) {

		return PfQuickFixUtils.getProposalsByKind(quickFixKind, marker, viewer, offset, position, elementName,
				existingProposals);
	}

}
