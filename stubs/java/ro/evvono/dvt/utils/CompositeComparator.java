// Stand-in for the IDE core that loads this plug-in, which cannot be had: a comparator made of others.
package ro.evvono.dvt.utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CompositeComparator<T> implements Comparator<T> {

	private final List<Comparator<? super T>> comparators = new ArrayList<>();

	public void add(Comparator<? super T> comparator) {
		comparators.add(comparator);
	}

	/**
	 * @return the first non-zero result, in the order the comparators were added
	 */
	@Override
	public int compare(T o1, T o2) {
		for (Comparator<? super T> comparator : comparators) {
			int result = comparator.compare(o1, o2);
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}
}
