/*
 * Confirmation action for the dialogs list. OK deletes the whole conversation for the message's
 * profile id and chat id, reporting to the owning PostMenu; cancel does nothing.
 */
package unnamed;

import renbebex.Renbebex;

final class ProfileOpenAction implements OkCancelListener {
   private final Message item;
   private final PostMenu owner;

   public final void onOk() {
      Renbebex.getVK().deleteDialog(this.owner, this.item.getProfile().getId(), this.item.getChatId());
   }

   public final void onCancel() {
   }

   ProfileOpenAction(PostMenu owner, Message item) {
      this.owner = owner;
      this.item = item;
   }
}
