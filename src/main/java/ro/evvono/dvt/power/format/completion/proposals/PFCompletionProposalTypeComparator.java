package ro.evvono.dvt.power.format.completion.proposals;

import java.util.Comparator;

import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.templates.TemplateProposal;

/**
 * Resulting order: other proposals first, then autocomplete proposals, then templates by
 * descending relevance.
 */
public class PFCompletionProposalTypeComparator 
implements Comparator<ICompletionProposal> 
{
	@Override
	public int compare(ICompletionProposal o1, ICompletionProposal o2) {
		if (o1 instanceof PFAutocompleteProposal && !(o2 instanceof PFAutocompleteProposal)) {
			// Autocomplete proposals are placed after proposals that are neither autocomplete nor templates
			if (o2 instanceof PFTemplateProcessor.CustomTemplateProposal) {
				// templates are placed after the autocomplete proposals
				return -1;
			}
			return 1;
		} else if (o2 instanceof PFAutocompleteProposal && !(o1 instanceof PFAutocompleteProposal)) {
			// Autocomplete proposals are placed after proposals that are neither autocomplete nor templates
			if (o1 instanceof PFTemplateProcessor.CustomTemplateProposal) {
				// templates are placed after the autocomplete proposals
				return 1;
			}
			return -1;
		} else if (o1 instanceof PFAutocompleteProposal && o2 instanceof PFAutocompleteProposal) {
			// alphabetical order of the Autocomplete proposals
			return 0;
		} else if (o1 instanceof PFTemplateProcessor.CustomTemplateProposal && o2 instanceof PFTemplateProcessor.CustomTemplateProposal) {
			// templates order based on their relevance
			return ((TemplateProposal) o2).getRelevance() - ((TemplateProposal) o1).getRelevance();
		} else if (o1 instanceof PFTemplateProcessor.CustomTemplateProposal && !(o2 instanceof PFTemplateProcessor.CustomTemplateProposal)) {
			// templates are placed after the completion proposals
			return 1;
		} else if (o2 instanceof PFTemplateProcessor.CustomTemplateProposal && !(o1 instanceof PFTemplateProcessor.CustomTemplateProposal)) {
			// templates are placed after the completion proposals
			return -1;
		} else {
			// Two proposals of neither kind tie here and are left to the alphabetical comparator.
			return 0;			
		}
	}
}
