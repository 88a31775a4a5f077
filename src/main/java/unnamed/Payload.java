package unnamed;

/**
 * An entry of the {@link EmojiTable}: its place in the picker, its word and its image.
 */
final class Payload {

  private final int index;
  private final String word;
  private final Tile image;

  Payload(int index, String word, Tile image) {
    this.index = index;
    this.word = word;
    this.image = image;
  }

  static int getIndex(Payload p) {
    return p.index;
  }

  static String getWord(Payload p) {
    return p.word;
  }

  static Tile getImage(Payload p) {
    return p.image;
  }
}
