package unnamed;

final class SecondConfirmCallback implements OkCancelListener {
   private final ConfirmCallback2 parent;

   SecondConfirmCallback(ConfirmCallback2 parent) {
      this.parent = parent;
   }

   public final void onOk() {
      TextBoxScreen.show(1024, 0, null, new ConfirmInputCallback(this));
   }

   public final void onCancel() {
      StatusPresenter.publishStatus(StatusMenuListener.presenterOf(ConfirmCallback2.parentOf(this.parent)), StatusMenuListener.callbackOf(ConfirmCallback2.parentOf(this.parent)), true, null);
   }

   static ConfirmCallback2 parentOf(SecondConfirmCallback confirm) {
      return confirm.parent;
   }
}
