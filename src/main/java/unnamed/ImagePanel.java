/*
 * Modal full-screen panel that shows an image centred over a background fill whose grey level a
 * ColorFadeTask animates. The task is registered at construction and unregistered in onRemoved,
 * and it reads and writes color and phaseDir through the static accessors. A failed load leaves
 * only the fill.
 */
package unnamed;

import java.io.IOException;

public final class ImagePanel extends UiScreen {
	private final Picture image;
	private int color;
	private int phaseDir;
	private final TimedTask fadeTask;

	public ImagePanel(String path) {
		Picture picture = null;

		try {
			picture = ImageLoader.load(path);
		} catch (IOException ignored) {
		} finally {
			image = picture;
		}
		// Starts at white, heading darker with phase -1.
		color = 16777215;
		phaseDir = -1;
		fadeTask = new ColorFadeTask(this, 100);
		TickThread.register(fadeTask);
	}

	public final void paint(GraphicsWrapper g) {
		paint(g, 0, 0, 0, 0, 0);
	}

	protected final void drawContent(GraphicsWrapper g, int x, int y, int width) {
		// Fills the whole panel from (0, 0), ignoring the passed position and width.
		int w = getWidth();
		int h = getHeight();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		if (image != null) {
			g.drawImage(image, w / 2, h / 2, 3);
		}
	}

	public final int getTitleHeight() {
		return 0;
	}

	public final void invalidate() {
	}

	public final void onKey(int keyCode, int action, int eventType) {
	}

	public final void onRemoved() {
		super.onRemoved();
		TickThread.unregister(fadeTask);
	}

	protected final boolean isModal() {
		return true;
	}

	static int getColor(ImagePanel panel) {
		return panel.color;
	}

	static int getPhase(ImagePanel panel) {
		return panel.phaseDir;
	}

	static int setPhase(ImagePanel panel, int value) {
		panel.phaseDir = value;
		return value;
	}

	static int setColor(ImagePanel panel, int value) {
		panel.color = value;
		return value;
	}
}
