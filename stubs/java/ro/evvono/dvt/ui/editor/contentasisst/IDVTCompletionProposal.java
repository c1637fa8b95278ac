// Stand-in for the IDE core that loads this plug-in, which cannot be had: its completion proposal type.
package ro.evvono.dvt.ui.editor.contentasisst;

import org.eclipse.jface.text.contentassist.ICompletionProposal;

public interface IDVTCompletionProposal extends ICompletionProposal {
}
