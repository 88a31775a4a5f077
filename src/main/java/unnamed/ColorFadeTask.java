/*
 * Periodic task that moves an ImagePanel's background through greys between black and white,
 * reversing at either end.
 */
package unnamed;

final class ColorFadeTask extends TimedTask {
	private final ImagePanel owner;

	ColorFadeTask(ImagePanel panel, int interval) {
		super(interval);
		owner = panel;
	}

	protected final boolean onInterval() {
		// From white with phase -1 the step is 255 - 8 = 247; once 7 + (-8) gives -1, it is
		// clamped to 0 and the phase flips to +1.
		int step = (ImagePanel.getColor(owner) & 255) + (ImagePanel.getPhase(owner) << 3);
		if (step < 0 || step > 255) {
			step = Math.max(0, Math.min(255, step));
			ImagePanel.setPhase(owner, -ImagePanel.getPhase(owner));
		}

		ImagePanel.setColor(owner, 0xff000000 | step << 16 | step << 8 | step);
		return owner.isActive();
	}
}
