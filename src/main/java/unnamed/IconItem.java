/*
 * Wraps a Poll as a list entry. Its row shows a post icon beside the question text, and the row's
 * value is set to this item.
 */
package unnamed;

import renbebex.Icons;

public final class IconItem extends ContentSource {

  private final Poll source;

  public IconItem(final Poll poll) {
    source = poll;
  }

  public final Widget build(final int width, final ItemCallback callback, boolean truncate) {
    ElementGroup cellItem = new ElementGroup(new Widget[]{new Label(Icons.post.getTile(9)),
        new TextBlock(width).addText(source.getQuestion())}, width);
    cellItem.setValue(this);
    return cellItem;
  }

  public final Poll getSource() {
    return source;
  }

}
