/*
 * Removes a recipient after the user confirms in the one-button popup: the dialog closes, the user
 * and their id leave the two parallel vectors, and the panel rebuilds.
 */
package unnamed;

final class EntryRemover implements PickListener {

   private final Object item;
   private final EntryListListener listener;


   EntryRemover(EntryListListener listener, Object item) {
      this.listener = listener;
      this.item = item;
   }

   public final void onPick(Dialog dialog, int index, int x, int y) {
      DisplayManager.dismiss(dialog);
      User user = ((ItemMenu)this.item).getItem();
      // removeElement matches by equals, so a new Integer with the same id finds the stored one.
      EntryListPanel.recipientIdsOf(EntryListListener.getPanel(this.listener)).removeElement(new Integer(user.getId()));
      EntryListPanel.recipientsOf(EntryListListener.getPanel(this.listener)).removeElement(user);
      EntryListPanel.rebuildItems(EntryListListener.getPanel(this.listener));
   }
}
