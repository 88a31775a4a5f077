package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Scrolling label item.
 */
public final class LabelItem extends Widget {

  /** Text content of this item. */
  private final String text;
  private final CachedFont font;
  private final int textWidth, textHeight;
  /** Palette index of the text color. */
  private final int color;
  /** Requested scroll offset */
  private int offset;
  /** Adjusted scroll offset */
  private int scrollOffset;

  public LabelItem(String text, CachedFont font, int flags, int offset) {
    this.text = text;
    this.font = font;
    textWidth = font.stringWidth(text);
    textHeight = font.getHeight();
    color = 2;
    this.offset = offset;
    this.scrollOffset = 0;
  }

  protected final void drawContent(GraphicsWrapper g, int x, int y, int clipBottom) {
    g.setColor(UiScreen.getPaletteColor(color));
    g.setFont(font);
    int shift = getOffsetX();
    int x2 = x + shift;
    g.drawString(text, x2, y, Graphics.LEFT | Graphics.TOP);
    // Gap between the two copies is a quarter of offset and never negative; offset 200 gives a gap
    // of 50.
    final int x3 = Math.max(0, offset / 4);
    // The second copy is drawn only once the text is shifted left by more than the gap.
    if (shift < -x3) {
      // draw two next to each other
      x2 += font.stringWidth(text) + x3;
      g.drawString(text, x2, y, Graphics.LEFT | Graphics.TOP);
    }
  }

  public final int getWidth() {
    return textWidth;
  }

  public final int getHeight() {
    return textHeight;
  }

  protected final void setContentWidth(int width) {
    // do not scroll over the item length
    if (width >= textWidth) {
      scrollOffset = 0;
    }
    // do not change if scrolling disabled
    if (this.offset < 0) {
      return;
    }
    this.offset = width;
  }

  /** Returns the horizontal scrolling offset. */
  public final int getOffsetX() {
    // A non-negative offset wider than the text centers it: offset 120, textWidth 80 gives 20;
    // otherwise 0.
    return (offset >= 0 && offset > textWidth) ? ((offset - textWidth) / 2) : 0;
  }

  protected final String getTitle() {
    return text;
  }

}
