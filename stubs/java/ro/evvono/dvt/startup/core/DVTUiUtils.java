// Stand-in for the IDE core that loads this plug-in, which cannot be had: its UI utilities.
package ro.evvono.dvt.startup.core;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;

public class DVTUiUtils {

	/**
	 * The host's page: no workbench runs, so the host says which editor it activated last.
	 */
	public static class HostPage {

		private IEditorPart activeEditor;

		public IEditorPart getActiveEditor() {
			return activeEditor;
		}

		public void setActiveEditor(IEditorPart editor) {
			activeEditor = editor;
		}
	}

	private static final HostPage page = new HostPage();

	public static HostPage getActivePage() {
		return page;
	}

	/**
	 * Keeps the UI responsive and returns once the job has finished: done is set, or the job is no
	 * longer scheduled or running.
	 */
	public static void showBusyIndAndProgressMonitorAfterTImeout(Job job, AtomicBoolean done, String message,
			long timeout) {
		Display display = Display.getCurrent();
		while (!done.get() && job.getState() != Job.NONE) {
			if (display == null || !display.readAndDispatch()) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
