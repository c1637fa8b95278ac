package ro.evvono.dvt.power.format;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Power Format model of a project.
 */
public class DVTPFModel {

	/**
	 * Names of the files the IDE has parsed as Power Format.
	 */
	private final Set<String> parsedPfFileSet = ConcurrentHashMap.newKeySet();

	public Set<String> getParsedPfFileSet() {
		return parsedPfFileSet;
	}
}
