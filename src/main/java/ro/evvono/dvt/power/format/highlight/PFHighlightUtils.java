/*
 * Shared keys for PF semantic highlighting: preference display names, color ids used by
 * PFHighlightExtension, and bold variants.
 */
package ro.evvono.dvt.power.format.highlight;

public class PFHighlightUtils {

	public static final String EDITOR_BOLD_SUFFIX = "_bold";

	public static final String POWER_FORMAT_COMMANDS_PREF_NAME = "Power Format Commands";
	public static final String POWER_FORMAT_COMMAND_ARGUMENTS_PREF_NAME = "Power Format Command Arguments";

	public static final String POWER_FORMAT_COMMANDS_COLOR = "DLTK_power_format_colors";
	public static final String POWER_FORMAT_COMMAND_ARGUMENTS_COLOR = "DLTK_power_format_argument_colors";

	/**
	 * Appending the suffix gives "DLTK_power_format_colors_bold".
	 */
	public static final String POWER_FORMAT_COMMANDS_POWER_FORMAT_BOLD = POWER_FORMAT_COMMANDS_COLOR + EDITOR_BOLD_SUFFIX;
	public static final String POWER_FORMAT_COMMANDS_ARGUMENTS_POWER_FORMAT_BOLD = POWER_FORMAT_COMMAND_ARGUMENTS_COLOR
			+ EDITOR_BOLD_SUFFIX;

}
