package unnamed;

/**
 * Sink that appends each received text string to a {@link TextBlock}.
 */
final class TextAppender extends ChannelSink {

  private final TextBlock target;

  /**
   * Creates a new instance.
   *
   * @param imageBlock the block passed to the sink
   * @param target the block receiving the text
   */
  TextAppender(TextBlock imageBlock, TextBlock target) {
    // ChannelSink gets the first block, while send() writes only to target, so the two may differ.
    super(imageBlock);
    this.target = target;
  }

  public final void send(String s) {
    target.addText(s);
  }

}
