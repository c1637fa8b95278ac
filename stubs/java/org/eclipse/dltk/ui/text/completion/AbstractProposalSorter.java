// Stand-in for Eclipse DLTK, which no registry serves: a contributed order of completion proposals.
package org.eclipse.dltk.ui.text.completion;

import java.util.Comparator;

import org.eclipse.jface.text.contentassist.ICompletionProposal;

public abstract class AbstractProposalSorter implements Comparator<ICompletionProposal> {
}
