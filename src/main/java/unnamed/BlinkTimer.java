/*
 * Flashes a list's cursor frame by flipping the owner's frame flag on each interval and counting
 * the flips; it reports finished once more than five flips have passed and the frame is shown
 * again.
 */
package unnamed;

final class BlinkTimer extends TimedTask
{
	private int count;
	private final ItemListView owner;
	
	BlinkTimer(final ItemListView owner, final int interval) {
		super(interval);
		this.owner = owner;
		this.count = 0;
	}
	
	protected final boolean onInterval() {
		ItemListView.setBlinkFlag(this.owner, !ItemListView.isBlinkFlag(this.owner));
		++this.count;
		return true;
	}
	
	public final boolean isFinished() {
		// The count check alone could stop with the frame hidden, so the flag test makes the blink
		// always end with the frame drawn; restart zeroes the count for a new run.
		return this.count > 5 && ItemListView.isBlinkFlag(this.owner);
	}
	
	public final void restart() {
		this.count = 0;
	}
}
