package ro.evvono.dvt.power.format.utils;

import ro.evvono.dvt.utils.DVTStringUtil;

/**
 * A predefined Power Format command: its name, a one-line description and its options.
 */
public class DVTPFPredefinedCommandInfo {

	private final String name;
	private final String description;
	private final String[] options;

	public DVTPFPredefinedCommandInfo(String name, String description, String[] options) {
		this.name = name;
		this.description = description;
		this.options = options;
	}

	/**
	 * @return the tooltip text: the name, the description and the options, one per line.
	 */
	public String getTooltipFormatedText() {
		StringBuilder text = new StringBuilder(name).append(DVTStringUtil.NEW_LINE).append(description);
		for (String option : options) {
			text.append(DVTStringUtil.NEW_LINE).append("    ").append(option);
		}
		return text.toString();
	}
}
