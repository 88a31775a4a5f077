package unnamed;

import java.util.Vector;

/**
 * Text layout container: wraps text in several fonts and colors and can embed inline images and
 * items.
 */
public class TextBlock extends Widget {

  /** Shared empty spacer item. */
  private static final Widget EMPTY_ITEM = new EmptyItem();

  /** Line collection. */
  private final Vector lines = new Vector();

  private int maxWidth;

  /**
   * Cached maximum line width and total height of all lines. Non-positive values mean they have not
   * been computed yet.
   */
  private int cachedWidth, cachedHeight;

  private boolean underlined = false;
  private int alignment;

  /** Default font for text. */
  public static CachedFont defaultFont() {
    return FontRegistry.get(257);
  }

  /** Default color for text. */
  public static int defaultColor() {
    return 2;
  }

  /** Creates a text block that occupies the full screen width. */
  public TextBlock() {
    cachedWidth = 0;
    cachedHeight = 0;
    setAlign(4);
    setWidth(ScreenCanvas.getScreenWidth());
  }

  /** Creates a text block that occupies a specific amount of horizontal space. */
  public TextBlock(int width) {
    this();
    setWidth(width);
  }

  /**
   * Creates a text block with a specific width and initial text content, using the default alignment.
   *
   * @param text the text content
   * @param width the width of the block
   */
  public TextBlock(String text, int width) {
    this(text, width, 4);
  }

  /** Creates a text block with a specific width. */
  public TextBlock(int width, int align) {
    this(null, width, align);
  }

  /** Creates a text block with a specific width and initial text content. */
  public TextBlock(String text, int width, int align) {
    // Text is added before setAlign(), so centre or right alignment is derived from the final line
    // count.
    this(width);
    addText(text);
    setAlign(align);
  }

  protected void setContentWidth(int width) {
    // An unchanged width skips the full relayout.
    if (width == maxWidth) {
      return;
    }
    maxWidth = width;
    relayout();
  }

  /**
   * Sets the alignment of the text block. This can be used to make the text in a paragraph or the
   * element arrangement in a row horizontally centered or aligned to the right.
   * 
   * @param align the alignment ({@code ALIGN_*}
   */
  public final void setAlign(int align) {
    // At least one of bits 1, 2, 4, 8 or 0x10 must be set.
    if ((align & 4) == 0 && (align & 8) == 0 && (align & 0x10) == 0 && (align & 1) == 0 && (align & 2) == 0) {
      throw new IllegalArgumentException("[DrawText] setAlign: ".concat(String.valueOf(align)));
    } else {
      if ((align & 1) != 0) {
        // Bit 1 centres a single line (bit 8) and leaves several lines left aligned (bit 4); bit 2
        // centres one line and right aligns several (0x10). Bits 1 and 2 stay set, so calling
        // again re-derives the result.
        align = (getLineCount() > 1 ? 4 : 8) | 1;
      } else if ((align & 2) != 0) {
        align = (getLineCount() > 1 ? 16 : 8) | 2;
      }
      alignment = align;
      return;
    }
  }

  /** Toggles underlining. */
  public final void toggleUnderline() {
    underlined = !underlined;
  }

  protected final void drawContent(GraphicsWrapper g, int x, int y, int clipBottom) {
    final boolean underline = this.underlined;
    TextLine line;
    final int n = lines.size();
    final int align;
    if ((alignment & 8) != 0) {
      align = 1;
    } else if ((alignment & 0x10) != 0) {
      align = 2;
    } else {
      align = 0;
    }
    // Lines below clipBottom are not painted.
    for (int i = 0; i < n && y <= clipBottom; i++) {
      line = lineAt(i);
      int x2 = x;
      int lineWidth = TextLine.getWidth(line);
      x2 += (maxWidth - lineWidth) * align / 2;
      y += TextLine.paint(line, g, x2, y, clipBottom);
    }
  }

  public final int getWidth() {
    return maxWidth;
  }

  public final int getHeight() {
    // Non-positive means not computed; clear() sets 0 and changes set -1, so both trigger a new
    // sum.
    if (cachedHeight <= 0) {
      synchronized (lines) {
        cachedHeight = 0;
        for (int i = lines.size() - 1; i >= 0; i--) {
          cachedHeight += TextLine.getHeight(lineAt(i));
        }
      }
    }
    return cachedHeight;
  }

  public final int getMaxLineWidth() {
    // Math.max with the -1 left by a change still yields the widest line, since widths are never
    // negative.
    if (cachedWidth <= 0) {
      synchronized (lines) {
        for (int i = lines.size() - 1; i >= 0; i--) {
          cachedWidth = Math.max(cachedWidth, TextLine.getWidth(lineAt(i)));
        }
      }
    }
    return cachedWidth;
  }

  /** Clears all content from the text block. */
  public final void clear() {
    cachedWidth = cachedHeight = 0;
    lines.removeAllElements();
  }

  private TextLine lineAt(int i) {
    return (TextLine) lines.elementAt(i);
  }

  /** Inserts an empty spacer item. */
  public final TextBlock addEmpty() {
    return addObject(EMPTY_ITEM);
  }

  /** Inserts a stand-alone inline image into the flow. */
  public final TextBlock addImage(Tile image) {
    return addImage(image, null);
  }

  /**
   * Inserts a stand-alone inline image into the flow. If the image is not available, inserts the
   * alternative text on a new line instead.
   */
  public final TextBlock addImage(Tile image, String alt) {
    if (image == null) {
      if (alt != null) {
        startNewLine(false);
        addText(alt);
      }
      return this;
    }
    return addObject(image);
  }

  /** Inserts a child item. */
  public TextBlock addItem(Widget item) {
    return addObject(item);
  }

  /**
   * Adds an object into the viewable area.
   *
   * @param ob the object added
   * @return this object, for chaining
   * @throws IllegalArgumentException if unknown data is passed
   */
  private TextBlock addObject(Object ob) {
    TextLine currentLine;
    TextSegment segment;
    // After startNewLine() the new empty line has width 0 and always accepts the object, so the
    // loop runs at most twice.
    while (true) {
      if (ob == null) {
        return this;
      }
      if (!(ob instanceof Tile) && !(ob instanceof Widget)) {
        throw new IllegalArgumentException("[DT] addObject");
      }
      final int width = getWidth();
      if ((currentLine = lastLine()) == null) {
        currentLine = new TextLine(this);
        lines.addElement(currentLine);
      }
      final int lineWidth = TextLine.getWidth(currentLine);
      segment = TextSegment.create(ob);
      // An empty line takes the object even if it is wider than the block.
      if (lineWidth == 0 || (lineWidth + TextSegment.getWidth(segment) <= width)) {
        // object of acceptable size - append to current line
        break;
      }
      startNewLine(false);
    }
    TextLine.addSegment(currentLine, segment);
    // -1 invalidates both cached sizes.
    cachedWidth = cachedHeight = -1;
    if (ob instanceof Widget) {
      ((Widget) ob).addListener(currentLine);
    }
    return this;
  }

  /** Returns the last line, or <code>null</code> if there are no lines. */
  private TextLine lastLine() {
    if (lines.isEmpty()) {
      return null;
    }
    return (TextLine) lines.lastElement();
  }

  /**
   * Appends text to the widget. Lines are broken at spaces, or inside a word if it does not fit on a
   * line.
   */
  public final TextBlock addText(String text) {
    return appendWrapped(text, FontRegistry.get(257), 2);
  }

  /** Adds text with user-selectable font. */
  protected final TextBlock addText(String text, CachedFont font) {
    return appendWrapped(text, font, 2);
  }

  /** Adds text in font 513. */
  public final TextBlock addText(String text, int color) {
    return appendWrapped(text, FontRegistry.get(513), 2);
  }

  /** Adds text with user-selectable font. */
  public final TextBlock addText(String text, int fontId, int color) {
    return appendWrapped(text, FontRegistry.get(fontId), color);
  }

  /**
   * Splits a block of text into segments that fit in the width of the control. Lines are broken after
   * the last space that fits; a word without such a break point is split at a character boundary.
   */
  private TextBlock appendWrapped(String text, CachedFont font, int color) {
    if (BoundedBuffer.isEmpty(text)) {
      return this;
    }
    // Line breaks are normalised to LF: "a\r\nb\rc" becomes "a\nb\nc".
    if (text.indexOf('\r') >= 0) {
      text = RecordStoreWrapper.replaceAll(text, "\r\n", "\n", false);
      text = text.replace('\r', '\n');
    }
    final int length = text.length();
    int freeSpace;
    // Without a width the text stays in one segment; relayout() wraps it once a width is set.
    if ((freeSpace = getWidth()) <= 0) {
      // no width yet - keep the text in one piece
      appendSegment(text, font, color, false, false);
      return this;
    }
    final int colWidth = freeSpace;
    char lastAdded = '\0';
    TextLine currentLine;
    // check how much space is left on the current line
    if ((currentLine = lastLine()) != null) {
      freeSpace -= TextLine.getWidth(currentLine);
      final int n;
      if ((n = TextLine.getSegments(currentLine).length) > 0) {
        final TextSegment last;
        if (TextSegment.getItem(last = TextLine.getSegments(currentLine)[n - 1]) == null && TextSegment.getImage(last) == null) {
          final String lastText;
          if (BoundedBuffer.isEmpty(lastText = TextSegment.getText(last)) == false) {
            lastAdded = lastText.charAt(lastText.length() - 1);
          }
        } else {
          lastAdded = ' ';
        }
      }
    }
    // err records the scan steps and becomes the message if an index error occurs.
    final StringBuffer err = new StringBuffer();
    // beg = index of first character not yet appended
    // wordStart = index after the last space, where the line may be broken
    // wordWidth = width of the characters since wordStart
    int beg = 0;
    int wordStart = 0;
    int wordWidth = 0;
    try {
      for (int i = 0; i < length; i++) {
        final char c;
        err.append("0: i=").append(i);
        if ((c = text.charAt(i)) == '\n') {
          // new line break
          err.append("1: len=").append(length).append("; beg=").append(beg).append("; end=").append(i);
          // A hard break marks the segment with '\n', so getTitle() and relayout() keep the break.
          appendSegment(text.substring(beg, i), font, color, true, true);
          // next token starts at i + 1
          wordStart = beg = i + 1;
          wordWidth = 0;
          freeSpace = colWidth;
          lastAdded = 0;
        } else {
          final int charWidth = font.charWidth(c);
          freeSpace -= charWidth;
          wordWidth += charWidth;
          if (freeSpace <= 0) {
            if (wordStart == beg) {
              // no space to break at - the word is split
              int end = i;
              if (freeSpace == 0 || freeSpace + charWidth == colWidth) {
                // the character fills the line, or is wider than a whole line: it ends the segment
                end++;
                freeSpace = colWidth;
              } else {
                // The overflowing character starts the next line: colWidth 100, 10 px left and a
                // 12 px character leave 88 px on the new line.
                freeSpace = colWidth - charWidth;
              }
              if (lastAdded == ' ' || beg == end) {
                // nothing fits behind the previous content: start a new line and scan again
                lastAdded = 0;
                // With i++ the scan restarts at index 0 on the fresh line with the full width.
                i = -1;
                freeSpace = colWidth;
                startNewLine(false);
                continue;
              }
              err.append("2: len=").append(length).append("; beg=").append(beg).append("; end=").append(end);
              appendSegment(text.substring(beg, end), font, color, true, false);
              beg = end;
              wordStart = end;
              wordWidth = 0;
            } else {
              // A line filled exactly is not broken yet; the break comes with the next character
              // that overflows.
              if (freeSpace >= 0) {
                continue;
              }
              // current word cannot be appended in-line; break the line at the last space
              err.append("3: len=").append(length).append("; beg=").append(beg).append("; end=").append(wordStart);
              appendSegment(text.substring(beg, wordStart), font, color, true, false);
              beg = wordStart;
              // The new line starts with the partial word already counted: colWidth 100 and a 30
              // px word leave 70.
              freeSpace = colWidth - wordWidth;
            }
            lastAdded = 0;
          } else if (c == ' ') {
            // The break point is after the space, so the space stays at the end of the earlier
            // line.
            wordStart = i + 1;
            wordWidth = 0;
          }
        }
      }
      if (beg < length) {
        err.append("4: len=").append(length).append("; beg=").append(beg);
        // The tail ends without a line break, so later text or objects continue on the same line.
        appendSegment(text.substring(beg), font, color, false, false);
      }
      return this;
    } catch (final StringIndexOutOfBoundsException e) {
      throw new StringIndexOutOfBoundsException(err.toString());
    }
  }

  /** Internal method used by the text wrapping algorithm. */
  private void appendSegment(String text, CachedFont font, int color, boolean newLine, boolean hardBreak) {
    final TextSegment segment = new TextSegment(text, font, color);
    TextLine currentLine;
    if ((currentLine = lastLine()) == null) {
      currentLine = new TextLine(this);
      lines.addElement(currentLine);
    }
    TextLine.addSegment(currentLine, segment);
    if (newLine) {
      startNewLine(hardBreak);
    }
    cachedWidth = cachedHeight = -1;
    // the line count may have changed - requires realignment for center and right
    setAlign(alignment);
  }

  /** Finishes current line and starts a new line. */
  public final void newLine() {
    startNewLine(true);
  }

  private void startNewLine(boolean hardBreak) {
    final TextLine currentLine;
    // mark the last segment as ending with a line break
    if ((currentLine = lastLine()) != null && hardBreak) {
      final int n;
      if ((n = TextLine.getSegments(currentLine).length) > 0) {
        TextSegment.setNewline(TextLine.getSegments(currentLine)[n - 1], '\n');
      }
    }
    // A new line is always added, even when the current one is empty.
    lines.addElement(new TextLine(this));
  }

  /** Recalculates sizes of all elements. */
  public final void relayout() {
    synchronized (lines) {
      final int n;
      if ((n = lines.size()) == 0) {
        return;
      }
      // Lines are rebuilt from a copy because addImage, addItem and appendWrapped append to lines
      // again.
      final TextLine[] copy = new TextLine[n];
      lines.copyInto(copy);
      lines.removeAllElements();
      for (int i = 0; i < n; i++) {
        final TextSegment[] items = TextLine.getSegments(copy[i]);
        for (int j = 0; j < items.length; j++) {
          if (TextSegment.getImage(items[j]) != null) {
            addImage(TextSegment.getImage(items[j]), null);
          }
          if (TextSegment.getItem(items[j]) != null) {
            // Items are resized to the new width before reinsertion, so their segments measure the
            // new size.
            TextSegment.getItem(items[j]).setWidth(maxWidth);
            addItem(TextSegment.getItem(items[j]));
          }
          appendWrapped(TextSegment.getText(items[j]), TextSegment.getFont(items[j]),
              TextSegment.getColor(items[j]));
        }
      }
    }
  }

  /**
   * Returns the entire text in the text widget concatenated together. This may degrade performance on
   * larger texts.
   *
   * @return concatenated text items in this control
   */
  protected final String getTitle() {
    // Items contribute their getText() and images nothing; hard breaks appear as '\n'.
    final StringBuffer text = new StringBuffer();
    synchronized (lines) {
      final int n = lines.size();
      for (int i = 0; i < n; i++) {
        final TextSegment[] items = TextLine.getSegments((TextLine) lines.elementAt(i));
        for (int j = 0; j < items.length; j++) {
          if (TextSegment.getItem(items[j]) != null) {
            text.append(TextSegment.getItem(items[j]).getText());
          } else if (TextSegment.getImage(items[j]) == null) {
            text.append(TextSegment.getText(items[j]));
          }
        }
      }
    }
    return text.toString();
  }

  public final int getLineCount() {
    synchronized (lines) {
      return lines.size();
    }
  }

  /**
   * Callback from the {@link TextLine} when an event listener of one of the child items is notified.
   */
  static void passOnChange(TextBlock block) {
    block.notifyListeners();
  }

}
