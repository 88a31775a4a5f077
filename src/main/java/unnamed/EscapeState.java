package unnamed;

/**
 * The state of a scan for {U+XXXX} substitutions (see {@link RecordStoreWrapper#consumeUnicodeEscape}):
 * where the open one starts, -1 outside one; each complete substitution is emitted.
 */
public abstract class EscapeState {

	private int start = -1;

	public final int getStart() {
		return start;
	}

	public final void setStart(int start) {
		this.start = start;
	}

	/** A substitution for the code point @code stands at @start..@end (both included). */
	public abstract void emit(int code, int start, int end);
}
