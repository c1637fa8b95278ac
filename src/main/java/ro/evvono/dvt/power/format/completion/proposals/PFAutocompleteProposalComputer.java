/*
 * Offers Power Format command names, or command arguments, as completion proposals for the
 * identifier being typed at the caret. computeCompletionProposals checks the invocation context,
 * reads the identifier prefix and hands off to computeProposals. That method looks at the code
 * character just before the prefix to pick which list to match against. Each match becomes a
 * PFAutocompleteProposal that replaces the prefix with the candidate.
 */
package ro.evvono.dvt.power.format.completion.proposals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ui.text.completion.ContentAssistInvocationContext;
import org.eclipse.dltk.ui.text.completion.IScriptCompletionProposalComputer;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;

import ro.evvono.dvt.power.format.utils.DVTPFCommandUtils;
import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.ui.editor.quickfix.util.DVTQuickFixUtil;
import ro.evvono.dvt.utils.DVTDocumentUtils;
import ro.evvono.dvt.utils.DVTStringUtil;

/**
 * This computer is responsible for code completion for the Power Format commands
 */
@SuppressWarnings("restriction")
public class PFAutocompleteProposalComputer implements IScriptCompletionProposalComputer {

	/**
	 * Provides the proposals for the invocationContext. The PFAutocompleteProposal should be returned.
	 */
	@Override
	public List<ICompletionProposal> computeCompletionProposals(ContentAssistInvocationContext context, IProgressMonitor pm) {
		// Each guard below returns a one-element list holding NO_SUGGESTION_AVAILABLE rather than
		// an empty list.
		try {
			if (context == null) {
				return Collections.singletonList(DVTQuickFixUtil.NO_SUGGESTION_AVAILABLE);
			}
			ITextViewer viewer = context.getViewer();
			if (viewer == null) {
				return Collections.singletonList(DVTQuickFixUtil.NO_SUGGESTION_AVAILABLE);
			}
			int offset = context.getInvocationOffset();
			if (offset < 0) {
				return Collections.singletonList(DVTQuickFixUtil.NO_SUGGESTION_AVAILABLE);
			}
			// A null prefix is treated as an empty one, so every candidate is then tested against
			// "".
			CharSequence prefixChar = context.computeIdentifierPrefix();
			String prefix = "";
			if (prefixChar==null) {
				prefix = "";
			} else {
				prefix = prefixChar.toString();
			}
			return computeProposals(viewer, offset, prefix);
		} catch (BadLocationException e) {
			// A BadLocationException from computing the prefix is logged and turned into the same
			// no-suggestion result.
			DVTLogger.INSTANCE.logError(e);
			return Collections.singletonList(DVTQuickFixUtil.NO_SUGGESTION_AVAILABLE);
		}
	}

	/** Computes a <b>List of {@link ICompletionProposal }</b>.
	 * 
	 * @return {@link List}
	 */
	private List<ICompletionProposal> computeProposals(ITextViewer viewer,
			int offset, String prefix) {
		List<ICompletionProposal> proposals = new ArrayList<ICompletionProposal>();
		// This value is passed unchanged to every DVTStringUtil.regionMatches call below.
		int matchType = 44;

		
		
		// Starts one character before the prefix and reads the nearest code character in the
		// "__tcl_partitioning" partitioning; a null or incomplete pair leaves prevChar at 0.
		Object[] previousCharOffsetPair = DVTDocumentUtils.nextCodeCharOffsetPair(viewer.getDocument(), offset - prefix.length() - 1, false, "__tcl_partitioning");
		char prevChar = 0;
		if (previousCharOffsetPair!=null && previousCharOffsetPair[0] != null && previousCharOffsetPair[1] != null) {
			prevChar = (Character) previousCharOffsetPair[0];
		}
		// After a '-', the dash is added to the prefix, so argument candidates are matched with it
		// and the proposal replaces it too. For example, "-fo" with the caret at 10 gives the
		// prefix "-fo", and the proposal replaces 3 characters starting at 7.
		if ('-' == prevChar) {
			// calculate proposals for command arguments
			prefix = '-' + prefix;
			for (String candidate: DVTPFCommandUtils.ALL_COMMAND_ARGS) {
				if (DVTStringUtil.regionMatches(candidate, prefix, matchType)) {
					PFAutocompleteProposal proposal = new PFAutocompleteProposal (viewer, candidate, prefix, offset);
					proposals.add(proposal);
				}
			}
			return proposals;
		}

		// calculate proposals for Power Format commands
		for (String candidate: DVTPFCommandUtils.COMMAND_TOOLTIP_BY_NAME.keySet()) {
			if (DVTStringUtil.regionMatches(candidate, prefix, matchType)) {
				PFAutocompleteProposal proposal = new PFAutocompleteProposal(viewer, candidate, prefix, offset);
				proposals.add(proposal);
			}
		}
		
		return proposals;
	}

	/**
	 * No error message is reported, and the session callbacks below do nothing.
	 */
	@Override
	public String getErrorMessage() {
		return null;
	}

	@Override
	public void sessionEnded() {
	}

	@Override
	public void sessionStarted() {
	}

	/**
	 * No context information is offered for commands.
	 */
	@Override
	public List<IContextInformation> computeContextInformation(ContentAssistInvocationContext context, IProgressMonitor monitor) {
		return Collections.emptyList();
	}
}
