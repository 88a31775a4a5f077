/*
 * Item listener for the photo picker. Activating a photo opens its RangeItem menu with the
 * document's owner id; long presses are ignored.
 */
package unnamed;

final class NewsPhotoSelectListener implements ItemListener {
   private final FeedItem doc;

   public final void onItemLongPressed(ItemListView list, Widget item, int index, int x, int y, int width, int height) {
   }

   public final void onItemActivated(ItemListView list, Widget item, int index, int x, int y, int width, int height, boolean selected) {
      ((RangeItem)item.getValue()).showMenuFor(x, y, this.doc.getOwnerId());
   }

   NewsPhotoSelectListener(NewsList owner, FeedItem doc) {
      this.doc = doc;
   }
}
