/*
 * When a file path is chosen, stores it with the type from the shared slot as a pending file. It
 * replaces the tapped entry, or appends a new one if the tapped row had no entry.
 */
package unnamed;

final class NewEntryCallback implements PathListener {

   private final String[] typeHolder;
   private final Object item;
   private final EntryListPanel panel;


   NewEntryCallback(EntryListPanel panel, String[] typeHolder, Object item) {
      this.panel = panel;
      this.typeHolder = typeHolder;
      this.item = item;
   }

   public final void onPathSelected(String path) {
      EntryListPanel.replaceAttachment(this.panel, this.item, new NameValuePair(path, this.typeHolder[0]));
   }
}
