/*
 * Builds two lookup tables, once when the class is initialized, from a fixed table of Power Format
 * commands. Each row holds a command name, a one-line description and its options as one
 * space-separated string. The static block walks the rows and files each command by name in a
 * TreeMap, so COMMAND_TOOLTIP_BY_NAME iterates alphabetically; add_port_state comes first. It also
 * pools every option into a TreeSet, so an option shared by several commands, such as -domain,
 * appears once and in sorted order. Both tables are filled during class initialization, before
 * other code can read them.
 */
package ro.evvono.dvt.power.format.utils;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The Power Format (UPF, IEEE 1801) commands, with their options and a one-line description.
 */
public class DVTPFCommandUtils {

	/**
	 * Each row: the command, its description, its options.
	 */
	private static final String[][] COMMANDS = {
			{ "add_port_state", "Adds states to a supply port.", "-state" },
			{ "add_power_state", "Adds power states to a supply set or power domain.",
					"-state -supply_expr -logic_expr -simstate -legal -illegal -update" },
			{ "add_pst_state", "Defines the states of the supply nets of a power state table.", "-pst -state" },
			{ "associate_supply_set", "Associates a supply set with another supply set or handle.", "-handle" },
			{ "bind_checker", "Binds a checker module to design elements.", "-module -elements -bind_to -ports" },
			{ "connect_logic_net", "Connects a logic net to logic ports.", "-ports -reconnect" },
			{ "connect_supply_net", "Connects a supply net to supply ports or pins.",
					"-ports -pins -cells -domain -vct" },
			{ "connect_supply_set", "Connects the functions of a supply set to supply ports.",
					"-connect -elements -exclude_elements" },
			{ "create_composite_domain", "Defines a domain made of other power domains.",
					"-subdomains -supply -update" },
			{ "create_hdl2upf_vct", "Defines a value conversion table from HDL values to supply states.",
					"-hdl_type -table" },
			{ "create_logic_net", "Creates a logic net in the current scope.", "" },
			{ "create_logic_port", "Creates a logic port in the current scope.", "-direction -domain" },
			{ "create_power_domain", "Defines a power domain and the instances in its extent.",
					"-elements -exclude_elements -include_scope -supply -available_supplies -atomic -update" },
			{ "create_power_switch", "Defines a power switch in a power domain.",
					"-domain -output_supply_port -input_supply_port -control_port -on_state -off_state -supply_set -ack_port -ack_delay -error_state -instances -update" },
			{ "create_pst", "Creates a power state table over supply nets and ports.", "-supplies" },
			{ "create_supply_net", "Creates a supply net.", "-domain -reuse -resolve" },
			{ "create_supply_port", "Creates a supply port.", "-domain -direction" },
			{ "create_supply_set", "Creates a supply set of supply functions.", "-function -reference_gnd -update" },
			{ "create_upf2hdl_vct", "Defines a value conversion table from supply states to HDL values.",
					"-hdl_type -table" },
			{ "describe_state_transition", "Describes a legal or illegal transition between power states.",
					"-object -from -to -legal -illegal" },
			{ "find_objects", "Finds design objects that match a pattern.",
					"-pattern -object_type -direction -transitive -regexp -exact" },
			{ "load_upf", "Reads a UPF file in a scope.", "-scope -version" },
			{ "map_isolation_cell", "Maps an isolation strategy to library cells.", "-domain -elements -lib_cells" },
			{ "map_level_shifter_cell", "Maps a level shifter strategy to library cells.",
					"-domain -elements -lib_cells" },
			{ "map_power_switch", "Maps a power switch to a library cell.", "-domain -lib_cells -port_map" },
			{ "map_retention_cell", "Maps a retention strategy to library cells.",
					"-domain -elements -lib_cells -lib_cell_type -lib_model_name" },
			{ "name_format", "Sets the names of inferred isolation and level shifter cells.",
					"-isolation_prefix -isolation_suffix -level_shift_prefix -level_shift_suffix" },
			{ "save_upf", "Writes the UPF of a scope to a file.", "-scope -version" },
			{ "set_design_attributes", "Sets attributes on design elements.", "-elements -attribute" },
			{ "set_design_top", "Names the top of the design.", "" },
			{ "set_domain_supply_net", "Sets the primary supply nets of a power domain.",
					"-primary_power_net -primary_ground_net" },
			{ "set_isolation", "Defines an isolation strategy for a power domain.",
					"-domain -elements -applies_to -clamp_value -isolation_supply_set -isolation_power_net -isolation_ground_net -isolation_signal -isolation_sense -location -no_isolation -source -sink -update" },
			{ "set_isolation_control", "Sets the control signal of an isolation strategy.",
					"-domain -isolation_signal -isolation_sense -location" },
			{ "set_level_shifter", "Defines a level shifter strategy for a power domain.",
					"-domain -elements -applies_to -threshold -rule -location -no_shift -source -sink -update" },
			{ "set_pin_related_supply", "Sets the related supplies of library cell pins.",
					"-pins -related_power_pin -related_ground_pin" },
			{ "set_port_attributes", "Sets attributes on ports.",
					"-ports -elements -attribute -driver_supply -receiver_supply -clamp_value" },
			{ "set_retention", "Defines a retention strategy for a power domain.",
					"-domain -elements -retention_supply_set -retention_power_net -retention_ground_net -save_signal -restore_signal -update" },
			{ "set_retention_control", "Sets the save and restore signals of a retention strategy.",
					"-domain -save_signal -restore_signal" },
			{ "set_scope", "Sets the current scope.", "" },
			{ "set_simstate_behavior", "Enables or disables simulation state behavior for models.",
					"-lib -models" },
			{ "upf_version", "Sets or returns the UPF version.", "" },
			{ "use_interface_cell", "Maps an isolation or level shifter strategy to interface cells.",
					"-domain -strategy -lib_cells -map -force_function" } };

	/**
	 * The commands by name.
	 */
	public static final Map<String, DVTPFPredefinedCommandInfo> COMMAND_TOOLTIP_BY_NAME = new TreeMap<>();

	/**
	 * The options of all the commands, each with its leading '-'.
	 */
	public static final Set<String> ALL_COMMAND_ARGS = new TreeSet<>();

	static {
		// The target collections are sorted, so row order does not affect iteration order. A later
		// row with an existing name would replace the earlier entry in the map, while its options
		// would still be pooled.
		for (String[] command : COMMANDS) {
			// An empty option string needs its own case because "".split(" ") returns an array
			// holding one empty string. That would pool "" as an option and give the tooltip a
			// blank option line. For set_scope this branch yields a length-0 array. Options must
			// be separated by exactly one space; "a  b".split(" ") gives {"a", "", "b"}.
			String[] options = command[2].isEmpty() ? new String[0] : command[2].split(" ");
			// Keyed by the bare command name, so a word taken from the editor can be looked up
			// directly. For example, the word create_pst finds the entry whose tooltip lists
			// -supplies.
			COMMAND_TOOLTIP_BY_NAME.put(command[0], new DVTPFPredefinedCommandInfo(command[0], command[1], options));
			// Set.of throws IllegalArgumentException on repeated elements, so an option written
			// twice in one row would make class initialization fail. Repeats across different rows
			// are fine, because the TreeSet keeps one copy.
			ALL_COMMAND_ARGS.addAll(Set.of(options));
		}
	}
}
