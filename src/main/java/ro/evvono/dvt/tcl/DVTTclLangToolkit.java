/*
 * Turns off Tcl content validation for a resource unless its project has a mixed-language project
 * with a Power Format model and the resource's name is absent from that model's parsed file set.
 * In that case the inherited Tcl toolkit decides.
 */
package ro.evvono.dvt.tcl;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.dltk.tcl.core.TclLanguageToolkit;

import ro.evvono.dvt.model.reflection.RfMixedLangManager;
import ro.evvono.dvt.model.reflection.RfMixedLangProject;
import ro.evvono.dvt.power.format.DVTPFModel;

/**
 * To bypass Power Format specific files validation.
 * 
 */
public class DVTTclLangToolkit extends TclLanguageToolkit {

	public DVTTclLangToolkit() {
	}

	@Override
	public boolean canValidateContent(IResource resource) {
		if (skipValidateContent(resource)) {
			return false;
		}
		return super.canValidateContent(resource);
	}

	private boolean skipValidateContent(IResource resource) {
		IProject project = resource.getProject();
		if (project == null) {
			return true;
		}
		// A null project from the manager skips validation, as do a missing project and a missing
		// model.
		RfMixedLangProject rfProject = RfMixedLangManager.getInstance().getRfMixedLangProject(project, false);
		if (rfProject == null) {
			return true;
		}

		DVTPFModel pfmodel = rfProject.getPFModel();
		if (pfmodel == null) {
			return true;
		}

		// Matching is by bare file name, so every file with a listed name is skipped, whatever its
		// folder.
		return pfmodel.getParsedPfFileSet().contains(resource.getName());
	}

}
