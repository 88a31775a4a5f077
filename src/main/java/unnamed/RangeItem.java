package unnamed;

import renbebex.Icons;
import renbebex.Strings;

public class RangeItem extends ContentSource implements Selectable {

  private final RemoteImage content;
  private final Photo field;

  public RangeItem(Photo photo) {
    field = photo;
    content = new RemoteImage(photo.getUrl(), false, false);
  }

  public final RemoteImage open(final ItemCallback callback) {
    content.setOwner(this);
    try {
      return content;
    } finally {
      if (callback != null) {
        content.addListener(callback);
        content.load();
      }
    }
  }

  public Widget build(final int width, final ItemCallback callback, boolean detailsOnly) {
    if (field.getLikes() < 0 && field.getComments() < 0) {
      return buildView(null, callback);
    }

    final TextBlock textBlock = new TextBlock(width);
    if (field.getLikes() >= 0) {
      textBlock.addImage(Icons.post.get(0));
      textBlock.addText(String.valueOf(field.getLikes()), 513);
    }
    if (field.getComments() >= 0) {
      textBlock.addImage(Icons.post.get(1));
      textBlock.addText(String.valueOf(field.getComments()), 513);
    }
    return buildView(textBlock, callback);
  }

  protected final Widget buildView(final TextBlock details,
                                   final ItemCallback callback) {
    Widget view;
    ItemCallback updater;
    if (details != null) {
      final TargetTile wrapper = new TargetTile(content);
      updater = new RangeCallback(this, wrapper, callback);
      (view = createEntry(wrapper, details)).setTag(content);
    } else {
      view = content;
      updater = callback;
    }
    view.setOwner(this);
    open(updater);
    return view;
  }

  protected Label createEntry(final Tile tile, final TextBlock details) {
    return new Label(tile, details);
  }

  public final void showMenu(final int x, final int y) {
        showMenuFor(x, y, field.getOwnerId());
  }

  public final void showMenuFor(final int x, final int y, final int listener) {
    Label item1 = new Label(Icons.misc.get(15), Strings.getString(216), 0);
    Label item2 = new Label(Icons.misc.get(7),
        Strings.getString(32), 1);
    Dialog.showItems(x, y, new Label[]{item1, item2}, new RangeMenuListener(this, listener));
  }

  public final Photo getField() {
    return field;
  }

  static Photo getField(RangeItem rangeItem) {
    return rangeItem.field;
  }

  static RemoteImage getContent(RangeItem rangeItem) {
    return rangeItem.content;
  }

}
