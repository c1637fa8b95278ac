// Stand-in for Eclipse DLTK, which no registry serves: a contributed quick fix processor.
package org.eclipse.dltk.ui.text;

import org.eclipse.core.resources.IMarker;
import org.eclipse.dltk.ui.editor.IScriptAnnotation;

public interface IScriptCorrectionProcessor {

	boolean canFix(IScriptAnnotation annotation);

	boolean canFix(IMarker marker);

	void computeQuickAssistProposals(IScriptAnnotation annotation, IScriptCorrectionContext context);

	void computeQuickAssistProposals(IMarker marker, IScriptCorrectionContext context);
}
