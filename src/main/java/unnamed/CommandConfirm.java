/*
 * Confirmation listener: on OK it asks the API client to leave the group with the stored id,
 * reporting to the given listener, then closes the list view; cancel does nothing.
 */
package unnamed;

import renbebex.Renbebex;

final class CommandConfirm implements OkCancelListener {
   private final ResponseListener target;
   private final int groupId;
   private final ItemListView container;

   CommandConfirm(ItemMenuActionListener owner, ResponseListener target, int groupId, ItemListView container) {
      this.target = target;
      this.groupId = groupId;
      this.container = container;
   }

   public final void onOk() {
      Renbebex.getVK().leaveGroup(this.target, this.groupId);
      DisplayManager.dismiss(this.container);
   }

   public final void onCancel() {
   }
}
