// Stand-in for the IDE core that loads this plug-in, which cannot be had: its images. The art is missing: each key
// gets a blank placeholder image, made once.
package ro.evvono.dvt.ui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class DVTImages {

	public static final String POWER_DOMAIN = "power_domain"; //$NON-NLS-1$
	public static final String TEMPLATE_OBJ = "template_obj"; //$NON-NLS-1$

	public static final DVTImages imageCache = new DVTImages();

	private final Map<String, Image> images = new HashMap<>();

	public Image getImage(String key) {
		Display display = Display.getDefault();
		Image[] image = new Image[1];
		display.syncExec(() -> image[0] = images.computeIfAbsent(key, k -> new Image(display, 16, 16)));
		return image[0];
	}
}
