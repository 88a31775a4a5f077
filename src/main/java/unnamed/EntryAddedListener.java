/*
 * Forwards a user picked in the friend list to the panel, which adds them as a recipient unless
 * already present.
 */
package unnamed;

final class EntryAddedListener implements UserPickListener {

   private final EntryListPanel panel;


   EntryAddedListener(EntryListPanel panel) {
      this.panel = panel;
   }

   public final void onSelect(User user) {
      EntryListPanel.addRecipient(this.panel, user);
   }
}
