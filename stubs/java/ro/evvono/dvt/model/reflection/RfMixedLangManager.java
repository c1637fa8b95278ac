// Stand-in for the IDE core that loads this plug-in, which cannot be had: its per-project models.
package ro.evvono.dvt.model.reflection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IProject;

public class RfMixedLangManager {

	private static final RfMixedLangManager instance = new RfMixedLangManager();

	private final Map<IProject, RfMixedLangProject> projects = new ConcurrentHashMap<>();

	public static RfMixedLangManager getInstance() {
		return instance;
	}

	/**
	 * @return the project's model, made when create is true (the host makes it when it opens the
	 *         project), else null when there is none
	 */
	public RfMixedLangProject getRfMixedLangProject(IProject project, boolean create) {
		return create ? projects.computeIfAbsent(project, p -> new RfMixedLangProject()) : projects.get(project);
	}
}
