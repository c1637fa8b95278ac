// Stand-in for the IDE core that loads this plug-in, which cannot be had: a host of its floating notifications.
package ro.evvono.dvt.ui.editor.floatingwidgets;

import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.widgets.Canvas;

public interface IFNotificationHost {

	Canvas getFNotificationHostCanvas();

	ISourceViewer getFNotificationHostTextViewer();

	/**
	 * Repaints the notifications over this host.
	 */
	default void handleFloatingNotifications() {
		Canvas canvas = getFNotificationHostCanvas();
		if (canvas != null && !canvas.isDisposed()) {
			canvas.redraw();
		}
	}
}
