/*
 * Label tied to a menu item: it equals any Label whose value is an ItemMenu for an item with the
 * same id, with items obtained through ItemMenu.getItem.
 */
package unnamed;

final class StatusKey extends Label {
   private final ItemMenu feed;

   StatusKey(ItemMenu feed, Tile tile, String text) {
      super(tile, text);
      this.feed = feed;
   }

   public final boolean equals(Object o) {
      if(o instanceof Label && (o = ((Label)o).getValue()) instanceof ItemMenu) {
         return ItemMenu.getItem(this.feed).getId() == ((ItemMenu)o).getItem().getId();
      } else {
         return false;
      }
   }
}
