/*
 * Copies QuickMenu.mailItem's current image onto the shared inbox Label on each call.
 */
package unnamed;

import renbebex.QuickMenu;

final class PostMenuListener implements ItemCallback {
   public final void accept(Widget widget) {
      PostMenu.getInboxItem().setImage(QuickMenu.mailItem.getImage());
   }
}
