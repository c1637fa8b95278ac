// Stand-in for the IDE core that loads this plug-in, which cannot be had: its file utilities.
package ro.evvono.dvt.utils;

import org.eclipse.ui.IEditorPart;

import ro.evvono.dvt.startup.core.DVTUiUtils;

public class DVTFileUtils {

	private static final DVTFileUtils instance = new DVTFileUtils();

	public static DVTFileUtils getInstance() {
		return instance;
	}

	public IEditorPart getActiveEditor() {
		return DVTUiUtils.getActivePage().getActiveEditor();
	}
}
