/*
 * Second step of the repost flow: OK opens a 1024-character text box whose text becomes the repost
 * message, and cancel reposts with no message. Both steps reach the presenter through the
 * RepostConfirm and StatusMenuListener accessors.
 */
package unnamed;

final class SecondConfirmCallback implements OkCancelListener {
   private final RepostConfirm parent;

   SecondConfirmCallback(RepostConfirm parent) {
      this.parent = parent;
   }

   public final void onOk() {
      TextBoxScreen.show(1024, 0, null, new ConfirmInputCallback(this));
   }

   public final void onCancel() {
      StatusPresenter.likePost(StatusMenuListener.presenterOf(RepostConfirm.parentOf(this.parent)), StatusMenuListener.callbackOf(RepostConfirm.parentOf(this.parent)), true, null);
   }

   static RepostConfirm parentOf(SecondConfirmCallback confirm) {
      return confirm.parent;
   }
}
