package ro.evvono.dvt.power.format.completion.proposals;

import org.eclipse.dltk.ui.text.completion.AbstractProposalSorter;
import org.eclipse.jface.text.contentassist.ICompletionProposal;

import ro.evvono.dvt.utils.CompositeComparator;

/**
 * Sorts the completion proposals.
 * For this, a composite comparator with two comparators is used. 
 * <h2>First comparator</h2>
 * First, composite comparator uses {@link PFCompletionProposalTypeComparator} 
 * to separate the Power Format autocomplete proposals from the  template proposals
 * and place the autocomplete proposals before templates.
 * <h2>Second comparator</h2>
 * If, using the first comparator, the compareTo returned 0, the 
 * {@link PFCompletionProposalAlphabeticalComparator} is used next.
 */

public class PFCompletionProposalSorter 
extends AbstractProposalSorter 
{
	/**
	 * Shared by all sorter instances and filled once in the static block. The add order is the
	 * priority order, so the type comparator decides first and alphabetical order breaks its ties.
	 */
	static CompositeComparator<ICompletionProposal> compositeComparator= new CompositeComparator<ICompletionProposal>();

	// comparators in order of priority
	static {
		compositeComparator.add(new PFCompletionProposalTypeComparator());
		compositeComparator.add(new PFCompletionProposalAlphabeticalComparator());
	}

	@Override
	public int compare(ICompletionProposal o1, ICompletionProposal o2) {
		return compositeComparator.compare(o1, o2);
	}
	
}
