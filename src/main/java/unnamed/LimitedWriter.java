package unnamed;

/** Moves a cut-off point on by the extra characters of each {U+XXXX} substitution before it: one counts as one. */
final class LimitedWriter extends EscapeState {

	private final BoundedBuffer limit;

	LimitedWriter(BoundedBuffer limit) {
		this.limit = limit;
	}

	/**
	 * The span is added back. For example, limit 20 with start 3 and end 10 becomes 27.
	 */
	public final void emit(int code, int start, int end) {
		limit.setValue(limit.length() + end - start);
	}
}
