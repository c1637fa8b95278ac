package ro.evvono.dvt.power.format.quick.fixes;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.markers.WorkbenchMarkerResolution;

import ro.evvono.dvt.startup.core.DVTLogger;
import ro.evvono.dvt.startup.core.DVTUiUtils;
import ro.evvono.dvt.ui.editor.textchanges.DVTFileModificationValidator;

/**
 * Serves as a base class for all pf quick fixes.
 *
 */
public abstract class AbstractPFQuickFix extends WorkbenchMarkerResolution implements ICompletionProposal {

	/**
	 * The marker that produced this fix. getTextEditor uses it to open the editor.
	 */
	protected IMarker marker;

	/**
	 * offset of the identifier on which you call "Quick Fix"
	 */
	protected int offset;

	/**
	 * name of the identifier on which you call "Quick Fix"
	 */
	protected String elementName;

	/**
	 * position of the identifier on which you call "Quick Fix"
	 */
	protected Position position;

	/**
	 * The source viewer that is associated with the invocation context of a quick
	 * fix.
	 */
	protected ITextViewer viewer;

	/**
	 * the document that is associated with the text editor on which you working.
	 * Can not be null
	 */
	protected IDocument triggerDocument;

	/**
	 * the file that is associated with the text editor on which you working. Can
	 * not be null
	 */
	protected IFile triggerFile;

	/**
	 * the text editor on which you working. Can not be null
	 */
	protected IEditorPart triggerEditor;

	/**
	 * Constructor for QuickFix via Marker
	 *
	 * @param marker
	 * @param viewer
	 */
	public AbstractPFQuickFix(IMarker marker, ITextViewer viewer) {
		this.marker = marker;
		this.viewer = viewer;
	}

	/**
	 * Has to be called before {@link ICompletionProposal#apply(IDocument)}, in
	 * order to set the offset or position and elementName to work on.
	 *
	 * @param offset
	 * @param position
	 * @param elementName
	 */
	public void setParameters(int offset, Position position, String elementName) {
		// Subclasses read these during apply. PFDidYouMeanQuickFix dereferences position, so this
		// must be called before apply.
		this.offset = offset;
		this.elementName = elementName;
		this.position = position;
	}

	/**
	 * Does nothing when run from the markers view. The fix takes effect only through
	 * apply(IDocument).
	 */
	@Override
	public void run(IMarker marker) {
	}

	/**
	 * Applies the quick fix on the given document and logs potential exceptions.
	 *
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.text.contentassist.ICompletionProposal#apply(org.eclipse.
	 * jface.text.IDocument)
	 */
	@Override
	public void apply(IDocument document) {
		// The order matters. Trigger elements are set before any subclass hook runs. Affected
		// files are read after createQuickFixChanges, so they can include the files it touched.
		// Edit validation runs before the document changes, and the save runs only after the
		// change succeeds.
		try {
			initTriggerElements(document);
			preApplyQuickFix(document);
			createQuickFixChanges(document);
			IFile[] affectedFiles = getAffectedFiles();
			// A null file list counts as an error: the user sees the error dialog and the document
			// is left unchanged.
			if (affectedFiles == null) {
				throw new Exception();
			}
			// Checks that the affected files may be modified before the document is touched.
			DVTFileModificationValidator.validateEdit(null, affectedFiles);
			applyQuickFix(document);
			// The fix is saved right away, so it never leaves the editor dirty.
			triggerEditor.doSave(new NullProgressMonitor());
		} catch (Exception e) {
			// This is an identity check against the shared CANCEL_STATUS that initTriggerElements
			// throws. Such cancels end quietly; every other failure is logged and shown in a
			// dialog.
			if (e instanceof CoreException && ((CoreException) e).getStatus() == Status.CANCEL_STATUS) {
				// cancelled, stop silently
				return;
			} else {
				DVTLogger.INSTANCE.logError(e);
				MessageDialog.open(MessageDialog.ERROR,
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "QuickFix Error",
						"An error occurred while trying to apply the QuickFix proposal.", SWT.NONE);
			}
		}
	}

	@Override
	public String getAdditionalProposalInfo() {
		return getDisplayString();
	}

	@Override
	public Point getSelection(IDocument document) {
		// Returning null leaves the selection as the document change left it.
		return null;
	}

	/**
	 * Used to retrieve the editor and the document of marker in order to init the
	 * file that is associated with the given IMarker
	 *
	 * @return the text editor of the marker
	 *
	 * @throws PartInitException
	 */
	protected IEditorPart getTextEditor() throws PartInitException {
		IEditorPart textEditor = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage(), marker);
		return textEditor;
	}

	/**
	 * Performs sanity check to make sure that everything works fine and initializes
	 * the trigger elements.
	 *
	 * @param document
	 *            the delivered document if quick fix comes from completion proposal
	 *            or null if it via marker.
	 *
	 * @throws CoreException
	 */
	private void initTriggerElements(IDocument document) throws CoreException {
		// The editor comes from the active page, not from the marker, so the active editor is
		// expected to show the fixed document.
		triggerEditor = DVTUiUtils.getActivePage().getActiveEditor();
		if (triggerEditor == null) {
			throw new CoreException(Status.CANCEL_STATUS);
		}

		triggerDocument = document;
		if (triggerDocument == null) {
			throw new CoreException(Status.CANCEL_STATUS);
		}

		IEditorInput editorInput = triggerEditor.getEditorInput();
		if (editorInput == null) {
			throw new CoreException(Status.CANCEL_STATUS);
		}
		// An input with no IResource adapter, such as a file outside the workspace, cancels
		// silently.
		triggerFile = (IFile) editorInput.getAdapter(IResource.class);
		if (triggerFile == null) {
			throw new CoreException(Status.CANCEL_STATUS);
		}
	}

	@Override
	public IContextInformation getContextInformation() {
		return null;
	}

	@Override
	public String getLabel() {
		// label to display in the quick assist menu
		return getDisplayString();
	}

	@Override
	public String getDescription() {
		// shown in the tooltip
		return getAdditionalProposalInfo();
	}

	@Override
	public IMarker[] findOtherMarkers(IMarker[] markers) {
		// No other markers are offered, so this resolution always applies to one marker at a time.
		return new IMarker[] {};
	}

	/**
	 * This method is called by {@link #apply(IDocument)} and serves for
	 * initializations or other details that have to happen after sanity check and
	 * before start to apply the UI changes.
	 *
	 * @param document
	 */
	protected void preApplyQuickFix(IDocument document) {
		// most of the quick fixes would not need this
	}

	/**
	 * This method is called by {@link #apply(IDocument)} for each quick fix to make
	 * its specific resource changes. All model changes have to be done after this
	 * method is called.
	 *
	 */
	protected abstract void createQuickFixChanges(IDocument document);

	/**
	 * An array of files that are going to be affected by the current quick fix
	 * changes.
	 *
	 * @return all the modified files including the triggered one.
	 */
	protected abstract IFile[] getAffectedFiles();

	/**
	 * This method is called by {@link #apply(IDocument)} for each quick fix to make
	 * its specific UI document changes.
	 *
	 */
	protected abstract void applyQuickFix(IDocument document) throws Exception;
}
