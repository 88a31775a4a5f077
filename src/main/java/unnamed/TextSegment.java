package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One piece of a line: a text run, an inline image or an embedded item. This is a private class to
 * the {@link TextBlock} implementation.
 */
final class TextSegment {

  private final String text;
  private final CachedFont font;
  private final int color;
  private final int height;
  private final int width;
  private char newl;
  private final Tile image;
  private final Widget item;

  private TextSegment(Tile toAppend) {
    image = toAppend;
    // Images get 1 px extra width and 2 px extra height as spacing: a 16 x 16 tile takes 17 x 18.
    height = toAppend.getHeight() + 2;
    width = toAppend.getWidth() + 1;
    text = null;
    color = TextBlock.defaultColor();
    font = TextBlock.defaultFont();
    newl = '\0';
    item = null;
  }

  private TextSegment(String s, CachedFont f, int color, byte unused) {
    text = s;
    font = f;
    this.color = color;
    // The 2 px added to the font height matches the extra height given to images.
    height = f.getHeight() + 2;
    width = FontRegistry.measureWidth(f, s);
    newl = '\0';
    image = null;
    item = null;
  }

  private TextSegment(Widget item) {
    final Widget root;
    this.item = item;
    // For a TextBlock the longest line is used rather than the block width, so short text does not
    // take a whole line.
    if ((root = item.getSelectedCell()) instanceof TextBlock) {
      width = ((TextBlock) root).getMaxLineWidth();
    } else {
      width = root.getWidth();
    }
    height = item.getHeight();
    text = null;
    image = null;
    color = TextBlock.defaultColor();
    font = TextBlock.defaultFont();
    newl = '\0';
  }

  /**
   * Creates a new text segment for an image or item.
   *
   * @param ob Tile or Item to insert
   */
  static TextSegment create(Object ob) {
    if (ob instanceof Tile) {
      return new TextSegment((Tile) ob);
    } else if (ob instanceof Widget) {
      return new TextSegment((Widget) ob);
    } else {
      throw new IllegalArgumentException("[TI] create");
    }
  }

  /**
   * Returns the horizontal size of the segment.
   *
   * @return number of pixels in width
   */
  static int getWidth(TextSegment segment) {
    return segment.width;
  }

  /** Returns the item associated with the segment. */
  static Widget getItem(TextSegment segment) {
    return segment.item;
  }

  /** Returns the image associated with the segment. */
  static Tile getImage(TextSegment segment) {
    return segment.image;
  }

  /** Returns the text to be painted. */
  static String getText(TextSegment segment) {
    if (segment.text == null) {
      // A segment without text yields null unless it ends a hard break, then just "\n".
      return segment.newl == '\0' ? null : "".concat(String.valueOf(segment.newl));
    } else {
      // The break marker is appended so relayout() reproduces hard breaks.
      return segment.newl == '\0' ? segment.text : segment.text.concat(String.valueOf(segment.newl));
    }
  }

  /** Creates a text segment. */
  TextSegment(String s, CachedFont f, int color) {
    this(s, f, color, (byte) 0);
  }

  /** Marks the segment as ending with a line break. */
  static char setNewline(TextSegment segment, char newl) {
    // Always stores '\n' whatever character is passed.
    return segment.newl = '\n';
  }

  /** Returns the font associated with the text segment. */
  static CachedFont getFont(TextSegment segment) {
    return segment.font;
  }

  static int getColor(TextSegment segment) {
    return segment.color;
  }

  /**
   * Returns the vertical extent of the segment.
   *
   * @return number of pixels in height
   */
  static int getHeight(TextSegment segment) {
    return segment.height;
  }

  /**
   * Paints the item onto graphics context.
   *
   * @param g the graphics context
   * @param x the tl offset
   * @param y the tl offset
   * @return width of the segment
   */
  static int paint(TextSegment segment, GraphicsWrapper g, int x, int y, int bottom) {
    if (segment.image != null) {
      segment.image.drawAligned(g, x, y, Graphics.LEFT | Graphics.TOP);
    } else if (segment.item != null) {
      segment.item.paint(g, x, y, bottom, 0, 0);
    } else {
      g.setColor(UiScreen.getPaletteColor(segment.color));
      g.setFont(segment.font);
      g.drawString(segment.text, x, y, Graphics.LEFT | Graphics.TOP);
    }
    // The returned width lets TextLine.paint advance x to the next segment.
    return segment.width;
  }

}
