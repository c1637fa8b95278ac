/*
 * Adapts PFTemplateProcessor to the script completion computer interface. Each request builds a
 * new processor and converts its proposal array to a list, turning a null result into an empty
 * list. No error message, context information or session handling is provided.
 */
package ro.evvono.dvt.power.format.completion.proposals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ui.text.completion.ContentAssistInvocationContext;
import org.eclipse.dltk.ui.text.completion.IScriptCompletionProposalComputer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;

@SuppressWarnings("restriction")
public class PFTemplateProposalComputer 
implements IScriptCompletionProposalComputer 
{
	/*
	 * @see org.eclipse.dltk.ui.text.completion.IScriptCompletionProposalComputer#computeCompletionProposals
	 * (org.eclipse.dltk.ui.text.completion.ContentAssistInvocationContext, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public List<ICompletionProposal> computeCompletionProposals(ContentAssistInvocationContext context, IProgressMonitor pm) {
		
		// A fresh processor is made for each request, so its fCA and fOffset state starts out
		// cleared on every call.
		PFTemplateProcessor processor = new PFTemplateProcessor(context.getViewer());
		ICompletionProposal[] proposals = processor.computeCompletionProposals(context.getViewer(), context.getInvocationOffset());
		// The processor returns null when the prefix follows a '.' or a '-', when the caret has
		// just moved past a non-identifier character, and on errors; each of these becomes an
		// empty list.
		if (proposals == null) {
			return Collections.emptyList();
		}

		// Arrays.asList wraps the array as a fixed-size list.
		return Arrays.asList(proposals);
	}

	/*
	 * @see org.eclipse.dltk.ui.text.completion.IScriptCompletionProposalComputer#getErrorMessage()
	 */
	@Override
	public String getErrorMessage() {
		// No error message is ever reported.
		return null;
	}

	/*
	 * @see org.eclipse.dltk.ui.text.completion.IScriptCompletionProposalComputer#sessionStarted()
	 */
	@Override
	public void sessionStarted() {

	}

	/*
	 * @see org.eclipse.dltk.ui.text.completion.IScriptCompletionProposalComputer#sessionEnded()
	 */
	@Override
	public void sessionEnded() {

	}

	/*
	 * @see org.eclipse.dltk.ui.text.completion.IScriptCompletionProposalComputer#computeContextInformation
	 * (org.eclipse.dltk.ui.text.completion.ContentAssistInvocationContext,org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public List<IContextInformation> computeContextInformation(ContentAssistInvocationContext context, IProgressMonitor monitor) {
		// Templates supply no context information.
		return Collections.emptyList();
	}
}
