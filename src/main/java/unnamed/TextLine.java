package unnamed;

/** Auxiliary class of {@link TextBlock} - one line of text. */
final class TextLine implements ItemCallback {

  /** Total horizontal size of the line. */
  private int lineWidth;

  /** Max height of all items. */
  private int maxHeight;

  /** Private segment storage. */
  private TextSegment[] segments;
  private final TextBlock owner;

  /** Creates a new empty line. */
  private TextLine(TextBlock owner, byte noop) {
    this.owner = owner;
    this.lineWidth = 0;
    this.maxHeight = 0;
    this.segments = new TextSegment[0];
  }

  TextLine(TextBlock owner) {
    this(owner, (byte) 0);
  }

  public final void accept(Widget item) {
    // A change in an item may change its size, so the whole owner is laid out again.
    owner.relayout();
    // When the changed item is the owner itself, its listeners are not notified from here.
    if (item != owner) {
      // pass the change on to the owner's listeners
      TextBlock.passOnChange(owner);
    }
  }

  /**
   * Returns the horizontal size of the entire line.
   *
   * @return number of pixels in width
   */
  static int getWidth(TextLine line) {
    return line.lineWidth;
  }

  /**
   * Paints all items onto graphics context.
   *
   * @param g the graphics context
   * @param x the top-left offset
   * @param y the top-left offset
   * @param bottom the clipping bottom for the row
   * @return height of the line
   */
  static int paint(TextLine line, GraphicsWrapper g, int x, int y, int bottom) {
    int curr = x, j, h, n = line.segments.length;
    TextSegment segment;
    // each segment is centered vertically within the line
    for (j = 0, h = line.maxHeight; j < n; j++) {
      // Each segment is centred in the line height: maxHeight 20 and a 14 px segment give an
      // offset of 3.
      curr += TextSegment.paint(segment = line.segments[j], g, curr, y + (h - TextSegment.getHeight(segment)) / 2,
          bottom);
    }
    // The line height is returned so the caller can move y to the next line.
    return line.maxHeight;
  }

  /**
   * Returns the vertical size of the entire line.
   *
   * @return number of pixels in height
   */
  static int getHeight(TextLine line) {
    return line.maxHeight;
  }

  /** Adds item to the end of the line. */
  static void addSegment(TextLine line, TextSegment segment) {

    final TextSegment[] dest;
    int size;
    // The array grows by one per segment; segments are never removed, so lineWidth and maxHeight
    // only grow.
    System.arraycopy(line.segments, 0, dest = new TextSegment[size = line.segments.length + 1], 0, size -
        1);
    dest[size - 1] = segment;
    line.lineWidth += TextSegment.getWidth(segment);
    line.maxHeight = Math.max(line.maxHeight, TextSegment.getHeight(segment));
    line.segments = dest;
  }

  static TextSegment[] getSegments(TextLine line) {
    return line.segments;
  }
}
