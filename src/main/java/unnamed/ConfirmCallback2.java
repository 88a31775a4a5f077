package unnamed;

import renbebex.Strings;

final class ConfirmCallback2 implements OkCancelListener {
   private final StatusMenuListener parent;

   ConfirmCallback2(StatusMenuListener parent) {
      this.parent = parent;
   }

   public final void onOk() {
      Dialog.showMessage(Strings.getString(244, '?'), new SecondConfirmCallback(this));
   }

   public final void onCancel() {
      StatusPresenter.publishStatus(StatusMenuListener.presenterOf(this.parent), StatusMenuListener.callbackOf(this.parent), false, null);
   }

   static StatusMenuListener parentOf(ConfirmCallback2 confirm) {
      return confirm.parent;
   }
}
