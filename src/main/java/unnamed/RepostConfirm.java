/*
 * First step of the repost flow: OK shows a second question handled by SecondConfirmCallback, and
 * cancel sends a like without repost. The static accessor lets later steps reach the menu
 * listener.
 */
package unnamed;

import renbebex.Strings;

final class RepostConfirm implements OkCancelListener {
   private final StatusMenuListener parent;

   RepostConfirm(StatusMenuListener parent) {
      this.parent = parent;
   }

   public final void onOk() {
      Dialog.showMessage(Strings.getString(244, '?'), new SecondConfirmCallback(this));
   }

   public final void onCancel() {
      StatusPresenter.likePost(StatusMenuListener.presenterOf(this.parent), StatusMenuListener.callbackOf(this.parent), false, null);
   }

   static StatusMenuListener parentOf(RepostConfirm confirm) {
      return confirm.parent;
   }
}
