// Stand-in for the IDE core that loads this plug-in, which cannot be had: its log.
package ro.evvono.dvt.startup.core;

public enum DVTLogger {
	INSTANCE;

	public void logError(Throwable e) {
		e.printStackTrace();
	}
}
