// Stand-in for the IDE core that loads this plug-in, which cannot be had: its string utilities.
package ro.evvono.dvt.utils;

public class DVTStringUtil {

	public static final String NEW_LINE = "\n"; //$NON-NLS-1$

	/**
	 * @return text with each literal occurrence of what replaced by with
	 */
	public static String replaceAll(String what, String text, String with) {
		return text == null ? null : text.replace(what, with);
	}

	/**
	 * @return text with ch inserted into each run of non-whitespace longer than max
	 */
	public static String breakLongNonWhitespaceSequences(String text, int max, char ch) {
		StringBuilder result = new StringBuilder();
		int run = 0;
		for (char c : text.toCharArray()) {
			if (Character.isWhitespace(c)) {
				run = 0;
			} else if (++run > max) {
				result.append(ch);
				run = 1;
			}
			result.append(c);
		}
		return result.toString();
	}

	/**
	 * @return the edit distance between a and b, ignoring case
	 */
	public static int getRelevantDistance(String a, String b) {
		a = a.toLowerCase();
		b = b.toLowerCase();
		int[] row = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++) {
			row[j] = j;
		}
		for (int i = 1; i <= a.length(); i++) {
			int diagonal = row[0];
			row[0] = i;
			for (int j = 1; j <= b.length(); j++) {
				int above = row[j];
				row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1),
						diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
				diagonal = above;
			}
		}
		return row[b.length()];
	}

	/**
	 * Any set test that holds is a match: 4, the candidate starts with typed; 8, ignore case; 16,
	 * the edit distance is at most a third of typed's length, at least 1; 32, the candidate
	 * contains typed.
	 */
	public static boolean regionMatches(String candidate, String typed, int flags) {
		String c = (flags & 8) != 0 ? candidate.toLowerCase() : candidate;
		String t = (flags & 8) != 0 ? typed.toLowerCase() : typed;
		return (flags & 4) != 0 && c.startsWith(t) || (flags & 32) != 0 && c.contains(t)
				|| (flags & 16) != 0 && getRelevantDistance(candidate, typed) <= Math.max(1, typed.length() / 3);
	}
}
