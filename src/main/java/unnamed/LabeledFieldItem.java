/*
 * Shows an Album as a RangeItem photo cell. The text is the album title, or a default string when
 * the title is empty, and the entry Label also carries the album id.
 */
package unnamed;

import renbebex.Strings;

public final class LabeledFieldItem extends RangeItem {

  private final Album source;

  public LabeledFieldItem(final Album album) {
    super(album);
    source = album;
  }

  public final Widget build(final int width, final ItemCallback callback, boolean truncate) {
    final TextBlock textBlock = new TextBlock(width);
    final String title = BoundedBuffer.isEmpty(source.getTitle()) ?
        Strings.getString(203) : source.getTitle();
    return super.buildView(textBlock.addText(title, 513), callback);
  }

  /**
   * Overrides RangeItem's entry so the Label carries the album id as well as the tile and text.
   */
  protected final Label createEntry(final Tile tile, final TextBlock textBlock) {
    return new Label(tile, source.getAlbumId(), textBlock);
  }

}
