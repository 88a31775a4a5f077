/*
 * Receives the text typed after the second repost confirmation and sends a like with repost on and
 * that text as the message, reaching the presenter and listener through the chain of parent
 * confirmations.
 */
package unnamed;

final class ConfirmInputCallback implements ResultCallback {
   private final SecondConfirmCallback parent;

   ConfirmInputCallback(SecondConfirmCallback parent) {
      this.parent = parent;
   }

   public final void onResult(String result, Object[] extra) {
      StatusPresenter.likePost(StatusMenuListener.presenterOf(RepostConfirm.parentOf(SecondConfirmCallback.parentOf(this.parent))), StatusMenuListener.callbackOf(RepostConfirm.parentOf(SecondConfirmCallback.parentOf(this.parent))), true, result);
   }
}
