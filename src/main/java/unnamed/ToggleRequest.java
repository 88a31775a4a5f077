/*
 * On a response to a group action, when the owning menu listener has a callback, it marks the
 * menu's group member as a member exactly when mode is 31. It then calls clearInvited(false) on
 * that member and forwards the response with ONE.
 */
package unnamed;

final class ToggleRequest extends IntEventListener {
   private final ItemMenuActionListener owner;
   private final int mode;

   ToggleRequest(ItemMenuActionListener owner, int mode) {
      this.owner = owner;
      this.mode = mode;
   }

   public final void onEvent(ApiRequest response) {
      if(ItemMenuActionListener.getCallback(this.owner) != null) {
         GroupMember item;
         (item = (GroupMember)ItemMenu.getItem(ItemMenuActionListener.getOwner(this.owner))).setMember(this.mode == 31);
         item.clearInvited(false);
         ItemMenuActionListener.getCallback(this.owner).onResult(response, ONE);
      }
   }
}
