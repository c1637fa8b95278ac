package ro.evvono.dvt.power.format.quick.fixes;

import java.util.Comparator;

import ro.evvono.dvt.utils.DVTStringUtil;
import ro.evvono.dvt.utils.DefaultPhoneticDistanceAlgorithm;
import ro.evvono.dvt.utils.IPhoneticDistanceAlgorithm;

/**
 * A {@link Comparator} for elements that have to be distance to a predefined, given name.
 *
 */
public class PFDidYouMeanMinDistComparator implements Comparator<String> {

	private String fDistanceTo;

	IPhoneticDistanceAlgorithm distanceAlgorithm = new DefaultPhoneticDistanceAlgorithm();

	public PFDidYouMeanMinDistComparator(String word) {
		fDistanceTo = word;
	}

	public int compare(String o1, String o2) {
		int dist1 = DVTStringUtil.getRelevantDistance(fDistanceTo, o1);
		int dist2 = DVTStringUtil.getRelevantDistance(fDistanceTo, o2);

		// Sorts ascending by distance to fDistanceTo, so the closest name comes first.
		return dist1 - dist2;
	}

}
