package unnamed;

/** Takes the extra characters of each {U+XXXX} substitution off a length: one counts as one character. */
final class LengthCounter extends EscapeState {

	private final BoundedBuffer length;

	LengthCounter(BoundedBuffer length) {
		this.length = length;
	}

	/**
	 * The whole span is taken off. For example, length 20 with start 3 and end 10 becomes 13.
	 */
	public final void emit(int code, int start, int end) {
		length.setValue(length.length() - (end - start));
	}
}
