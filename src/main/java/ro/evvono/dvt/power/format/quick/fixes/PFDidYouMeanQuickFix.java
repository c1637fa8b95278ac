package ro.evvono.dvt.power.format.quick.fixes;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.swt.graphics.Image;

/**
 * Used by {@link PfQuickFixUtils}.
 *
 */
public class PFDidYouMeanQuickFix extends AbstractPFQuickFix {

	private Image image;

	/**
	 * Text to replace the misspelled command (the one that has the squiggly
	 * underneath it)
	 */
	private String replaceText;

	public PFDidYouMeanQuickFix(IMarker marker, ITextViewer viewer, String name, Image image, String proposalName) {
		super(marker, viewer);
		// Here elementName holds the proposed name. setParameters later overwrites it with the
		// marked word.
		this.elementName = name;
		this.replaceText = proposalName;
		this.image = image;
	}

	@Override
	protected void createQuickFixChanges(IDocument document) {
		// We are not really doing any resource changes for this quick fix.
	}

	@Override
	protected void applyQuickFix(IDocument document) throws Exception {
		int offset = position.getOffset();
		int length = position.getLength();

		// Replaces the whole marked range from the marker's start to its end. position must
		// already be set through setParameters.
		document.replace(offset, length, replaceText);
	}

	@Override
	public String getDisplayString() {
		return "Did you mean '" + replaceText + "'?";
	}

	@Override
	public Image getImage() {
		return image;
	}

	@Override
	protected IFile[] getAffectedFiles() {
		// Only the edited file is affected.
		return new IFile[] { triggerFile };
	}

}
