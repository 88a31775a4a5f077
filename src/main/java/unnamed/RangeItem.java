/*
 * Wraps a Photo as a list entry. Its RemoteImage is created once in the constructor and shared by
 * every build. build adds like and comment counts when they are non-negative. buildView shows the
 * image either alone or inside a TargetTile entry made by the overridable createEntry. open binds
 * the image to this item and starts loading. showMenuFor offers two actions through
 * RangeMenuListener.
 */
package unnamed;

import renbebex.Icons;
import renbebex.Strings;

public class RangeItem extends ContentSource implements Selectable {

  private final RemoteImage content;
  private final Photo photo;

  public RangeItem(Photo item) {
    photo = item;
    content = new RemoteImage(item.getUrl(), false, false);
  }

  /**
   * The finally block runs after the return value is taken. With a non-null callback, each call
   * adds the listener and calls load; with null, the image is returned without either.
   */
  public final RemoteImage open(final ItemCallback callback) {
    content.setValue(this);
    try {
      return content;
    } finally {
      if (callback != null) {
        content.addListener(callback);
        content.load();
      }
    }
  }

  public Widget build(final int width, final ItemCallback callback, boolean truncate) {
    // Counts below zero are not shown. When both are below zero, the image is returned with no
    // text block.
    if (photo.getLikes() < 0 && photo.getComments() < 0) {
      return buildView(null, callback);
    }

    final TextBlock textBlock = new TextBlock(width);
    if (photo.getLikes() >= 0) {
      textBlock.addImage(Icons.post.getTile(0));
      textBlock.addText(String.valueOf(photo.getLikes()), 513);
    }
    if (photo.getComments() >= 0) {
      textBlock.addImage(Icons.post.getTile(1));
      textBlock.addText(String.valueOf(photo.getComments()), 513);
    }
    return buildView(textBlock, callback);
  }

  protected final Widget buildView(final TextBlock details,
                                   final ItemCallback callback) {
    Widget view;
    ItemCallback updater;
    if (details != null) {
      final TargetTile wrapper = new TargetTile(content);
      // With details present, the image is placed inside a TargetTile. RangeCallback then pushes
      // the loaded image into that tile before notifying the caller.
      updater = new RangeCallback(this, wrapper, callback);
      (view = createEntry(wrapper, details)).setValue(content);
    } else {
      view = content;
      updater = callback;
    }
    view.setValue(this);
    open(updater);
    return view;
  }

  protected Label createEntry(final Tile tile, final TextBlock details) {
    return new Label(tile, details);
  }

  /**
   * Uses the photo's own owner id for the likes action.
   */
  public final void showMenu(final int x, final int y) {
        showMenuFor(x, y, photo.getOwnerId());
  }

  public final void showMenuFor(final int x, final int y, final int ownerId) {
    Label item1 = new Label(Icons.misc.getTile(15), Strings.getString(216), 0);
    Label item2 = new Label(Icons.misc.getTile(7),
        Strings.getString(32), 1);
    // Entry ids 0 and 1 match the cases in RangeMenuListener.onPick.
    Dialog.showItems(x, y, new Label[]{item1, item2}, new RangeMenuListener(this, ownerId));
  }

  public final Photo getPhoto() {
    return photo;
  }

  static Photo getPhoto(RangeItem rangeItem) {
    return rangeItem.photo;
  }

  static RemoteImage getContent(RangeItem rangeItem) {
    return rangeItem.content;
  }

}
