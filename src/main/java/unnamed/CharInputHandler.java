package unnamed;

/**
 * Handles the {U+XXXX} substitutions found in a text that {@link EmojiTable#insertInto} expands:
 * a substitution naming a known emoji is replaced by it, and the text before it is sent on.
 */
final class CharInputHandler extends EscapeState {

  /** Holds the position up to which the text has been sent. */
  private final BoundedBuffer sentUpTo;
  private final boolean graphical;
  private final ChannelSink sink;
  private final String text;

  CharInputHandler(BoundedBuffer sentUpTo, boolean graphical, ChannelSink sink, String text) {
    this.sentUpTo = sentUpTo;
    this.graphical = graphical;
    this.sink = sink;
    this.text = text;
  }

  public final void emit(int code, int start, int end) {
    // A code not in the emoji table is left alone and sentUpTo keeps its position. Otherwise
    // sentUpTo takes the position appendEmojiAt returns, and the next substitution sends from
    // there.
    final Integer key = new Integer(code);
    if (EmojiTable.getTable().containsKey(key)) {
      sentUpTo.setPosition(EmojiTable.appendEmojiAt(graphical, sink, text, end, sentUpTo.position(), start, key));
    }
  }
}
