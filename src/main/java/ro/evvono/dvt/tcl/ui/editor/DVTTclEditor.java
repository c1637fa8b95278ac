/*
 * Extends the DLTK Tcl editor so floating notification widgets can be drawn over its text widget.
 * Once the part control exists, the widget factory gets this editor as its host. A focus listener
 * then adds the text canvas to a mouse-down display filter on focus gain and removes it on focus
 * loss. Setting input schedules a repaint of the database-out-of-sync widget, and setting focus
 * calls handleFloatingNotifications. Several IDVTEditor methods have empty bodies, and getDocument
 * returns null.
 */
package ro.evvono.dvt.tcl.ui.editor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.dltk.tcl.internal.ui.editor.TclEditor;
import org.eclipse.jface.bindings.Binding;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

import ro.evvono.dvt.ui.editor.IDVTEditor;
import ro.evvono.dvt.ui.editor.floatingwidgets.FMouseDownFilterListener;
import ro.evvono.dvt.ui.editor.floatingwidgets.FWidgetFactory;
import ro.evvono.dvt.ui.editor.floatingwidgets.FWidgetType;
import ro.evvono.dvt.ui.editor.floatingwidgets.IFNotificationHost;

@SuppressWarnings("restriction")
public class DVTTclEditor extends TclEditor implements IFNotificationHost, IDVTEditor {
		
	private FocusListener fFocusListener;

	@Override
	protected void initializeEditor() {
		super.initializeEditor();
	}
	
	@Override
	protected void doSetInput(IEditorInput input) throws CoreException {
		super.doSetInput(input);

		// handle db out of sync
		Display.getDefault().asyncExec(() -> {
			// Queued with asyncExec, so the paint runs later on the UI thread, after doSetInput
			// has returned.
			FWidgetFactory.INSTANCE.paint(false, FWidgetType.DB_OUT_OF_SYNC);
		});
	}
	
	@Override
	public Canvas getFNotificationHostCanvas() {
		// The viewer is null until createPartControl has built it, so no canvas is returned before
		// then.
		if (getSourceViewer() == null) {
			return null;
		}
		return getSourceViewer().getTextWidget();
	}

	@Override
	public ISourceViewer getFNotificationHostTextViewer() {
		return getSourceViewer();
	}
	
	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		// add custom painter for floating widgets
		FWidgetFactory.INSTANCE.createWidgets(this);
		fFocusListener = new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent e) {
				FMouseDownFilterListener.INSTANCE.removeDisplayFilter(getFNotificationHostCanvas());
				
			}
			
			@Override
			public void focusGained(FocusEvent e) {
				FMouseDownFilterListener.INSTANCE.addDisplayFilter(getFNotificationHostCanvas());
			}
		};
		// Relies on super.createPartControl having created the source viewer, since
		// getSourceViewer would otherwise be null here.
		getSourceViewer().getTextWidget().addFocusListener(fFocusListener);
	}
	
	@Override
	public void setFocus() {
		super.setFocus();
		handleFloatingNotifications();
	}

	@Override
	public void updateBackgroundHighlightPositions(String positionCategory) {
		
	}

	@Override
	public IDocument getDocument() {
		return null;
	}

	@Override
	public void selectAndNotReveal(int offset, int length) {
		
	}

	@Override
	public void createContentAssistNotification(Binding contentAssistBinding) {
		
	}

	@Override
	public void destroyContentAssistNotification() {
		
	}
	
}
