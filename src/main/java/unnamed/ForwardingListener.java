/*
 * Wraps another item listener for a history list opened from a PostMenu. Activating an item first
 * dismisses the owner's list screen, then forwards the event to the delegate. Long presses pass
 * straight through.
 */
package unnamed;

final class ForwardingListener implements ItemListener {
   private final ItemListener delegate;
   private final PostMenu owner;

   ForwardingListener(PostMenu owner, ItemListener delegate) {
      this.owner = owner;
      this.delegate = delegate;
   }

   public final void onItemActivated(ItemListView list, Widget item, int index, int x, int y, int width, int height, boolean selected) {
      // The owner's list is closed before the delegate runs, so the delegate reacts with only the
      // history list left on screen.
      DisplayManager.dismiss(PostMenu.getList(this.owner));
      this.delegate.onItemActivated(list, item, index, x, y, width, height, selected);
   }

   public final void onItemLongPressed(ItemListView list, Widget item, int index, int x, int y, int width, int height) {
      this.delegate.onItemLongPressed(list, item, index, x, y, width, height);
   }
}
