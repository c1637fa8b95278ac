// Stand-in for Eclipse DLTK, which no registry serves: holds the quick assist invocation and collects the proposals.
package org.eclipse.dltk.ui.text;

import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.quickassist.IQuickAssistInvocationContext;

public interface IScriptCorrectionContext {

	IQuickAssistInvocationContext getInvocationContext();

	void addProposal(ICompletionProposal proposal);
}
