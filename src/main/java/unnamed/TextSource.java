package unnamed;

/**
 * Provides text content.
 */
public interface TextSource {

  /** Returns the item's contents. */
  String getText();

}
