/*
 * Receives one finished upload and puts the resulting Attachment in place of the pending file at
 * the same index. Once no pending file remains among the first count entries, it sends the whole
 * entry.
 */
package unnamed;

final class EntryUpdateCallback implements ResponseListener {

   private final String type;
   private final int index;
   private final int count;
   private final EntryListPanel panel;


   EntryUpdateCallback(EntryListPanel panel, String type, int index, int count) {
      this.panel = panel;
      this.type = type;
      this.index = index;
      this.count = count;
   }

   public final void onResult(ApiRequest request, Object result) {
      // The first element of the result list becomes a table and is stored with the file's type.
      EntryListPanel.attachmentsOf(this.panel).setElementAt(new Attachment(BoundedBuffer.toHashtable(BoundedBuffer.toVector(result).elementAt(0)), this.type, 0), this.index);
      for(int i = 0; i < this.count; ++i) {
         if(EntryListPanel.attachmentsOf(this.panel).elementAt(i) instanceof NameValuePair) {
            return; // another file is still uploading
         }
      }

      EntryListPanel.sendAll(this.panel);

   }
}
