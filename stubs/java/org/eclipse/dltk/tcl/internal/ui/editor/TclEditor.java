// Stand-in for Eclipse DLTK, which no registry serves: the Tcl editor, as a plain editor part
// that loads its file into a document, shows it in a source viewer and saves it back.
package org.eclipse.dltk.tcl.internal.ui.editor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class TclEditor extends EditorPart {

	private IDocument document;
	private SourceViewer viewer;

	public TclEditor() {
		initializeEditor();
	}

	protected void initializeEditor() {
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		try {
			doSetInput(input);
		} catch (CoreException e) {
			throw new PartInitException(e.getStatus());
		}
	}

	protected void doSetInput(IEditorInput input) throws CoreException {
		IFile file = input.getAdapter(IFile.class);
		try (InputStream in = file.getContents()) {
			document = new Document(new String(in.readAllBytes(), file.getCharset()));
		} catch (IOException e) {
			throw new CoreException(Status.error(e.getMessage(), e));
		}
	}

	@Override
	public void createPartControl(Composite parent) {
		viewer = new SourceViewer(parent, null, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		viewer.setDocument(document);
	}

	protected final ISourceViewer getSourceViewer() {
		return viewer;
	}

	@Override
	public void setFocus() {
		viewer.getTextWidget().setFocus();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		IFile file = getEditorInput().getAdapter(IFile.class);
		try {
			file.setContents(new ByteArrayInputStream(document.get().getBytes(file.getCharset())), true, true, monitor);
		} catch (CoreException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void doSaveAs() {
	}

	/**
	 * In this stub the editor never reports unsaved edits, even after its document has been
	 * changed, unlike the DLTK Tcl editor, which is a text editor that reports itself dirty until
	 * its changes are saved.
	 */
	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
