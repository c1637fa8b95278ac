package ro.evvono.dvt.power.format.utils;

import java.util.Set;

/**
 * The kinds of Power Format quick fixes, as set on a marker's QUICKFIX_KIND attribute.
 */
public class PFQuickFixConstants {

	/**
	 * The kinds that PfQuickFixUtils handles: 1 is "did you mean".
	 */
	public static final Set<Integer> IMPLEMENTED_QUICK_FIXES = Set.of(1);
}
