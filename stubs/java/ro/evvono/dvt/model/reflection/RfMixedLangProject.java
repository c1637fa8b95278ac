// Stand-in for the IDE core that loads this plug-in, which cannot be had: the model of one project.
package ro.evvono.dvt.model.reflection;

import ro.evvono.dvt.power.format.DVTPFModel;

public class RfMixedLangProject {

	private final DVTPFModel pfModel = new DVTPFModel();

	public DVTPFModel getPFModel() {
		return pfModel;
	}
}
