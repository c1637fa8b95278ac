// Stand-in for the IDE core that loads this plug-in, which cannot be had: its floating notifications, plain: it keeps its
// hosts and draws the text of each shown notification over each host's canvas.
package ro.evvono.dvt.ui.editor.floatingwidgets;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Canvas;

public class FWidgetFactory {

	public static final FWidgetFactory INSTANCE = new FWidgetFactory();

	private final List<IFNotificationHost> hosts = new ArrayList<>();
	private final Set<FWidgetType> shown = EnumSet.noneOf(FWidgetType.class);

	public void createWidgets(IFNotificationHost host) {
		Canvas canvas = host.getFNotificationHostCanvas();
		hosts.add(host);
		canvas.addDisposeListener(e -> hosts.remove(host));
		canvas.addPaintListener(e -> {
			int y = 0;
			for (FWidgetType type : shown) {
				e.gc.drawText(type.text, 4, y);
				y += e.gc.getFontMetrics().getHeight();
			}
		});
	}

	public void paint(boolean show, FWidgetType type) {
		if (show) {
			shown.add(type);
		} else {
			shown.remove(type);
		}
		hosts.forEach(IFNotificationHost::handleFloatingNotifications);
	}
}
