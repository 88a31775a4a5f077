/*
 * Item callback for the post popup: whenever a built widget reports back, the popup is invalidated
 * so it redraws.
 */
package unnamed;

final class DismissCallback implements ItemCallback {
   private final Dialog popup;

   DismissCallback(StatusMenuListener owner, Dialog popup) {
      this.popup = popup;
   }

   public final void accept(Widget widget) {
      this.popup.invalidate();
   }
}
