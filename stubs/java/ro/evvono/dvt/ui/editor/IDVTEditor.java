// Stand-in for the IDE core that loads this plug-in, which cannot be had: its editor type.
package ro.evvono.dvt.ui.editor;

import org.eclipse.jface.bindings.Binding;
import org.eclipse.jface.text.IDocument;

public interface IDVTEditor {

	void updateBackgroundHighlightPositions(String positionCategory);

	IDocument getDocument();

	void selectAndNotReveal(int offset, int length);

	void createContentAssistNotification(Binding contentAssistBinding);

	void destroyContentAssistNotification();
}
