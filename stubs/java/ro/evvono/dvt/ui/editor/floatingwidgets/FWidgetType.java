// Stand-in for the IDE core that loads this plug-in, which cannot be had: the kinds of its floating notifications.
package ro.evvono.dvt.ui.editor.floatingwidgets;

public enum FWidgetType {
	DB_OUT_OF_SYNC("The database is out of sync with the files"); //$NON-NLS-1$

	final String text;

	FWidgetType(String text) {
		this.text = text;
	}
}
