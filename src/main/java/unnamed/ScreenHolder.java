package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An entry of the screen switcher (DisplayManager.showScreenSwitcher): keeps a shown screen and
 * paints its title.
 */
final class ScreenHolder extends Widget {

	/**
	 * One font for all entries. The size adds 2 pixels of padding on each side.
	 */
	private static final CachedFont font = FontRegistry.get(513);

	private final UiScreen screen;

	ScreenHolder(UiScreen screen) {
		this.screen = screen;
	}

	final UiScreen getScreen() {
		return screen;
	}

	/** The screen's title, or for a screen without one (a menu, a dialog) the text it shows. */
	protected final String getTitle() {
		String title = screen.getCurrentTitle();
		// A null title falls back to the screen's text.
		return title != null ? title : screen.getText();
	}

	public final int getWidth() {
		// For example, a 60-pixel title gives a width of 64.
		return font.stringWidth(getTitle()) + 4;
	}

	public final int getHeight() {
		return font.getHeight() + 4;
	}

	protected final void drawContent(GraphicsWrapper g, int x, int y, int bottom) {
		g.setColor(UiScreen.getPaletteColor(2));
		g.setFont(font);
		g.drawString(getTitle(), x + 2, y + 2, Graphics.LEFT | Graphics.TOP);
	}
}
