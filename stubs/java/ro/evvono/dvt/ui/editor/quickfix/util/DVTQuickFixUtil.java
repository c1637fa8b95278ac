// Stand-in for the IDE core that loads this plug-in, which cannot be had: its quick fix utilities.
package ro.evvono.dvt.ui.editor.quickfix.util;

import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;

public class DVTQuickFixUtil {

	/**
	 * Shows "No suggestion available" and inserts nothing.
	 */
	public static final ICompletionProposal NO_SUGGESTION_AVAILABLE = new CompletionProposal("", 0, 0, 0, null, //$NON-NLS-1$
			"No suggestion available", null, null); //$NON-NLS-1$
}
