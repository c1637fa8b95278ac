package ro.evvono.dvt.power.format.completion.proposals;

import java.util.Comparator;

import org.eclipse.jface.text.contentassist.ICompletionProposal;

/**
 * Compares the completion proposals in alphabetical order. 
 * This is used to order the completion proposals in ascending order 
 * of the string displayed in completion's proposals list.
 */
public class PFCompletionProposalAlphabeticalComparator 
implements Comparator<ICompletionProposal> 
{
	/**
	 * Case-sensitive ordering by display string, so uppercase ASCII letters sort before lowercase
	 * ones. A null display string throws.
	 */
	@Override
	public int compare(ICompletionProposal o1, ICompletionProposal o2) {
		String o1String = o1.getDisplayString();
		String o2String = o2.getDisplayString();
		return o1String.compareTo(o2String);
	}
}
