/*
 * Handles picks in the photo menu. Pick 0 opens the large-size image in a scroll panel. Pick 1
 * opens the likes panel, using the owner id chosen when the menu was built.
 */
package unnamed;

final class RangeMenuListener implements PickListener {

  private final int photoOwnerId;
  private final RangeItem rangeItem;

  RangeMenuListener(RangeItem item, int ownerId) {
    rangeItem = item;
    photoOwnerId = ownerId;
  }

  public final void onPick(final Dialog dialog,
                           final int index, final int x, final int y) {
    switch (index) {
      case 0: {
        DisplayManager.show(new ScrollPanel(new RemoteImage(RangeItem.getPhoto(rangeItem).getBigUrl())));
        break;
      }
      case 1: {
        new PhotoLikesPanel(RangeItem.getPhoto(rangeItem), photoOwnerId).open();
        break;
      }
    }
  }
}
