package unnamed;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import renbebex.OptionStore;

/**
 * Table of emoji loaded from the {@code /emoji.txt} resource. Maps character codes to words and, when
 * graphical emoji are enabled, to images from {@code /emoji.png}.
 */
public class EmojiTable {

  /** Border margin of the icons in the picker, read from the table. */
  private static int margin = 0;

  /** Index selected when the picker is opened. */
  private static int nextIndex = 0;

  /** Emoji by character code. */
  private final static Hashtable emojiByChar;

  /** Number of emoji that have a word; these are shown in the picker. */
  private static int count;

  static {
    count = 0;
    emojiByChar = new Hashtable();
    try {
      final InputStream resourceAsStream = EmojiTable.class.getResourceAsStream("/emoji.txt");
      try {
        // The resource must parse to a Hashtable at top level; a failed cast lands in the catch
        // below and leaves no emoji.
        load((Hashtable) JsonParser.parse(resourceAsStream));
      } finally {
        resourceAsStream.close();
      }
    } catch (Throwable x) {
      // if there is an error loading the table, no emoji are handled
      emojiByChar.clear();
      // Resetting count with the map keeps isTextOnly() true and the picker empty after a partly
      // loaded table.
      count = 0;
      x.printStackTrace();
    }
  }

  /**
   * Fills the table from the parsed resource. If graphical emoji are disabled, no images are loaded.
   *
   * @param table the parsed emoji table
   */
  private static void load(Hashtable table) throws Exception {
    final boolean graphical;
    final TileSet images;
    final Vector codes, words;
    final int total;
    graphical = OptionStore.getBool(29);
    codes = (Vector) table.get("codes");
    words = (Vector) table.get("words");
    total = codes.size();
    margin = BoundedBuffer.toInt(table.get("margin"), 0);
    EmojiTable.count = 0;
    // Every word needs a code at the same position; more codes than words is accepted.
    if (total < words.size()) {
      throw new Exception();
    }
    if (graphical) {
      // The image strip must hold exactly one tile per code, so tile i belongs to code i.
      if ((images = TileSet.load("/emoji.png", true, true, 0)).getTileCount() != codes
          .size()) {
        throw new Exception();
      }
    } else {
      images = null;
    }
    String word;
    for (int i = 0; i < total; i++) {
      word = RecordStoreWrapper.nullToEmpty((String) BoundedBuffer.elementAt(words, i));
      final Object code = codes.elementAt(i);
      final int index;
      // only emoji with a word get their own index
      if (word.length() == 0) {
        // Example: words "a", "", "b" give indexes 0, 1, 1 and count 2. A wordless entry shares
        // the next index but is never placed in the picker.
        index = count;
      } else {
        index = count++;
      }
      emojiByChar.put(code, new Payload(index, word, (graphical ? images
          .getTile(i) : null)));
    }
  }

  /** Returns true if emoji are shown as text: no table loaded or graphical emoji disabled. */
  public static boolean isTextOnly() {
    // Option 29 is read on every call, so toggling it takes effect without reloading; an empty
    // table always reports text mode.
    if (count != 0 && OptionStore.getBool(29)) {
      return false;
    }
    return true;
  }

  /**
   * Adds a string to a {@link TextBlock}, replacing emoji characters by their images or words.
   *
   * @param container the TextBlock to expand
   * @param text the text to add
   */
  public static void insertInto(TextBlock container, String text) {
    final ChannelSink sink;
    sink = new TextAppender(container, container);
    final int length = text.length();
    final BoundedBuffer sentUpTo = new BoundedBuffer(0);
    // follow current graphical setting
    final boolean graphical = OptionStore.getBool(29);
    final CharInputHandler accumulator = new CharInputHandler(sentUpTo, graphical, sink, text);
    for (int i = sentUpTo.position(); i < length; i++) {
      final char in = text.charAt(i);
      final Integer code = new Integer(in);
      if (emojiByChar.containsKey(code)) {
        // sentUpTo is the end of the text already sent; text from there up to i is flushed before
        // the emoji.
        sentUpTo.setPosition(appendEmoji(graphical, sink, text, i, sentUpTo.position(), i, code));
      } else {
        RecordStoreWrapper.consumeUnicodeEscape(accumulator, i, text);
      }
    }
    // Send the tail after the last emoji, or the whole text when none was found.
    if (sentUpTo.position() < length) {
      sink.send(text.substring(sentUpTo.position()));
    }
  }

  /**
   * Sends the pending text and then the emoji at {@code i}: its image when graphical, else its word.
   *
   * @return the index after the emoji
   */
  private static int appendEmoji(boolean graphical, ChannelSink sink, String text, int i, int start,
      int end, Integer code) {
    final Payload p = (Payload) emojiByChar.get(code);
    final boolean noWord = Payload.getWord(p).length() == 0;
    // Without a word and without images, end moves past the emoji so the raw character is sent
    // with the pending text.
    if (noWord && !graphical) {
      // keep the character itself
      end = i + 1;
    }
    sink.send(text.substring(start, end));
    if (graphical) {
      sink.deliver(Payload.getImage(p));
    } else if (!noWord) {
      sink.send(Payload.getWord(p));
    }
    // Always the index after the emoji, so the caller never sends that character again.
    return i + 1;
  }

  public static void openPicker(final TextReceiver field) {
    final Enumeration enumeration = emojiByChar.elements();
    // Sized to count: entries with a word got indexes 0 to count - 1 in load(), one slot each.
    final Widget[] options = new Widget[count];
    Payload p;
    Label choice;
    while (enumeration.hasMoreElements()) {
      if (Payload.getWord(p = (Payload) enumeration.nextElement()).length() != 0) {
        // build the icon widget
        choice = new Label(Tile.withBorder(Payload.getImage(p), margin), Payload.getWord(p));
        choice.setValue(p);
        options[Payload.getIndex(p)] = choice;
      }
    }
    // show picker dialog
    final ItemLayout selectionScreen;
    (selectionScreen = new ItemLayout(options)).setCommand(ResultCode.OK, 3);
    selectionScreen.setListener(new ResultListener(selectionScreen, field));
    selectionScreen.setSelectionListener(new CloseListener());
    // nextIndex comes from setNextIndex() and is 0 until that is called.
    selectionScreen.selectIndex(nextIndex);
    DisplayManager.showScreen(selectionScreen, true);
  }

  static Hashtable getTable() {
    return emojiByChar;
  }

  static int appendEmojiAt(boolean graphical, ChannelSink sink, String text, int i, int start, int end,
      Integer code) {
    return appendEmoji(graphical, sink, text, i, start, end, code);
  }

  static int setNextIndex(int index) {
    nextIndex = index;
    return index;
  }
}
