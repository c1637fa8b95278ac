// Stand-in for the IDE core that loads this plug-in, which cannot be had: checks that files may be edited,
// through the workspace's edit validation.
package ro.evvono.dvt.ui.editor.textchanges;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.ui.IEditorPart;

import ro.evvono.dvt.startup.core.DVTUiUtils;

public class DVTFileModificationValidator {

	/**
	 * Checks the active editor's file.
	 */
	public static void validateEdit(ITextViewer viewer) throws CoreException {
		IEditorPart editor = DVTUiUtils.getActivePage().getActiveEditor();
		IFile file = editor == null ? null : editor.getEditorInput().getAdapter(IFile.class);
		if (file != null) {
			validateEdit(viewer.getTextWidget().getShell(), new IFile[] { file });
		}
	}

	public static void validateEdit(Object context, IFile[] files) throws CoreException {
		IStatus status = ResourcesPlugin.getWorkspace().validateEdit(files, context);
		if (!status.isOK()) {
			throw new CoreException(status);
		}
	}
}
