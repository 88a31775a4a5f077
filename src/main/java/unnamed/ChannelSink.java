package unnamed;

/**
 * Receives the pieces of a text split around emoji: text goes to {@link #send(String)}, emoji
 * images go into the block given to the constructor.
 */
abstract class ChannelSink {

  private final TextBlock imageBlock;

  ChannelSink(TextBlock imageBlock) {
    this.imageBlock = imageBlock;
  }

  public abstract void send(String s);

  /** Adds an emoji image to the block. */
  public final void deliver(Tile image) {
    imageBlock.addImage(image);
  }
}
