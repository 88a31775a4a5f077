package unnamed;

// Static accumulator of running totals, formatted as an average.
public final class RatingAverager {

	private static int totalCount = 0;
	private static int totalSum = 0;

	/**
	 * Adds {@code bytes} to both the count and the sum.
	 *
	 * @param bytes the value to add to both running totals
	 */
	public static void add(int bytes) {
		// A single value counts toward both the count and the sum.
		add(bytes, bytes);
	}

	/**
	 * Adds to the running totals.
	 *
	 * @param count  value to add to the total count
	 * @param sum    value to add to the total sum
	 */
	public static void add(int count, int sum) {
		totalCount += count;
		totalSum += sum;
	}

	public static int getCount() {
		return totalCount;
	}

	/**
	 * Returns the current average as a formatted string (e.g. "4.3").
	 * Returns "1.0" when the count is zero.
	 *
	 * @return the average as a "N.M" display string
	 */
	public static String average() {
		// A zero count returns a fixed "1.0" instead of dividing by zero.
		if (totalCount == 0) {
			return "1.0";
		}
		int whole = totalSum / totalCount;
		// Tenths are truncated. Example: sum 43, count 10 gives whole 4 and tenths 43 - 40 = 3, so
		// "4.3".
		int tenths = 10 * totalSum / totalCount - whole * 10;
		return new StringBuffer().append(whole).append(".").append(tenths).toString();
	}
}
