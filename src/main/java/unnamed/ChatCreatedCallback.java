/*
 * Continues a message send once messages.createChat answers. onResult reads the answer as an int
 * through BoundedBuffer.toInt and passes it, after a 0, to PhotoEntryListPanel.sendToChat. The
 * panel, listener, text and both id buffers captured at construction go along with it; the buffers
 * are the caller's own objects, so what sendToChat does to them the caller sees.
 */
package unnamed;

/** Sends the message into the group chat that messages.createChat has just made. */
final class ChatCreatedCallback implements ResponseListener {
   private final PhotoEntryListPanel panel;
   private final ResponseListener listener;
   private final String text;
   private final StringBuffer attachmentIds;
   private final StringBuffer messageIds;

   ChatCreatedCallback(PhotoEntryListPanel panel, ResponseListener listener, String text, StringBuffer attachmentIds, StringBuffer messageIds) {
      this.panel = panel;
      this.listener = listener;
      this.text = text;
      this.attachmentIds = attachmentIds;
      this.messageIds = messageIds;
   }

   public final void onResult(ApiRequest request, Object result) {
      PhotoEntryListPanel.sendToChat(this.panel, this.listener, 0, BoundedBuffer.toInt(result, 0), this.text, this.attachmentIds, this.messageIds);
   }
}
