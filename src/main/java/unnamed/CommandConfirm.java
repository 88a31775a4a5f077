package unnamed;

import renbebex.Renbebex;

final class CommandConfirm implements OkCancelListener {
   private final ResponseListener target;
   private final int id;
   private final ItemListView container;

   CommandConfirm(ItemMenuActionListener owner, ResponseListener target, int id, ItemListView container) {
      this.target = target;
      this.id = id;
      this.container = container;
   }

   public final void onOk() {
      Renbebex.getVK().leaveGroup(this.target, this.id);
      DisplayManager.dismiss(this.container);
   }

   public final void onCancel() {
   }
}
