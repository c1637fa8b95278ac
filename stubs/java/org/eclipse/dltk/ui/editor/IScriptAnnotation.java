// Stand-in for Eclipse DLTK, which no registry serves: an annotation of the script editor.
package org.eclipse.dltk.ui.editor;

public interface IScriptAnnotation {
}
