// Stand-in for Eclipse DLTK, which no registry serves: the Tcl language toolkit.
package org.eclipse.dltk.tcl.core;

import org.eclipse.core.resources.IResource;

public class TclLanguageToolkit {

	/**
	 * @return whether Tcl validation runs on the resource: on every file
	 */
	public boolean canValidateContent(IResource resource) {
		return resource.getType() == IResource.FILE;
	}
}
