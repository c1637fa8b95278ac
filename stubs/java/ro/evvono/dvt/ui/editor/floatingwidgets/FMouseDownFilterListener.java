// Stand-in for the IDE core that loads this plug-in, which cannot be had: hides its floating notifications on a mouse
// down anywhere while the filter is on.
package ro.evvono.dvt.ui.editor.floatingwidgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class FMouseDownFilterListener implements Listener {

	public static final FMouseDownFilterListener INSTANCE = new FMouseDownFilterListener();

	public void addDisplayFilter(Canvas canvas) {
		if (canvas != null) {
			canvas.getDisplay().addFilter(SWT.MouseDown, this);
		}
	}

	public void removeDisplayFilter(Canvas canvas) {
		if (canvas != null) {
			canvas.getDisplay().removeFilter(SWT.MouseDown, this);
		}
	}

	@Override
	public void handleEvent(Event event) {
		for (FWidgetType type : FWidgetType.values()) {
			FWidgetFactory.INSTANCE.paint(false, type);
		}
	}
}
