/*
 * Message compose screen built on EntryListPanel. It sends to one peer or chat, or creates a new
 * chat when several recipients are chosen. The text field carries a RefreshTimer that runs every
 * five seconds, plus an emoji option unless text-only mode is on. submit splits the attachments
 * into two comma lists and either sends them at once or passes them to ChatCreatedCallback to send
 * after the chat exists. The chat title field is shown only with more than one recipient.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.TextField;

import renbebex.Renbebex;
import renbebex.Strings;

public final class PhotoEntryListPanel extends EntryListPanel {

   private final int chatId;
   private final TextFieldItem chatTitleField;


   public PhotoEntryListPanel(String text) {
      // A chatId of -1 means no chat, which leaves the recipient limit unbounded.
      this(text, (Object)null, (User)null, -1, (ResponseListener)null);
   }

   public PhotoEntryListPanel(Object items, User recipient) {
      this(items, recipient, -1);
   }

   public PhotoEntryListPanel(User recipient, int chatId) {
      this(recipient, chatId, (ResponseListener)null);
   }

   public PhotoEntryListPanel(User recipient, int chatId, ResponseListener listener) {
      this((Object)null, recipient, chatId, listener);
   }

   private PhotoEntryListPanel(Object items, User recipient, int chatId) {
      this(items, recipient, chatId, (ResponseListener)null);
   }

   private PhotoEntryListPanel(Object items, User recipient, int chatId, ResponseListener listener) {
      this((String)null, items, recipient, chatId, listener);
   }

   private PhotoEntryListPanel(String text, Object items, User recipient, int chatId, ResponseListener listener) {
      // A positive chatId sets the recipient limit to zero, so no recipients can be added to an
      // existing chat.
      super(items, recipient, new TextFieldItem(Strings.getString(28), text, 1024, TextField.ANY, new RefreshTimer(0L, 5000L, recipient, chatId), EmojiTable.isTextOnly()?null:new ErrorReporter()), listener, false, chatId > 0?0:Integer.MAX_VALUE);
      this.chatId = chatId;
      this.chatTitleField = new TextFieldItem(Strings.getString(242), (String)null, 1024, TextField.ANY);
   }

   protected final UploadType getUploadType() {
      return FileUploader.MESSAGE_PHOTO;
   }

   /**
    * Called by rebuild before the text field, so the title field appears or disappears as
    * recipients are added or removed.
    */
   protected final void appendBeforeText() {
      if(this.getRecipientIds().size() > 1) {
         this.append(this.chatTitleField);
      }

   }

   protected final void submit(ResponseListener listener, String text, Vector items) {
      int count = items.size();
      StringBuffer attachmentIds = new StringBuffer();
      StringBuffer messageIds = new StringBuffer();

      for(int index = 0; index < count; ++index) {
         Object item;
         if((item = items.elementAt(index)) instanceof Message) {
            messageIds.append(((Message)item).getId()).append(',');
         } else {
            Attachment attachment = (Attachment)item;
            // Example: an attachment of type photo with owner 5 and id 7 gives photo5_7 followed
            // by a comma.
            attachmentIds.append(attachment.getType()).append(attachment.getOwnerId()).append('_').append(attachment.getId()).append(',');
         }
      }

      RecordStoreWrapper.removeTrailingSeparator(attachmentIds);
      RecordStoreWrapper.removeTrailingSeparator(messageIds);
      Vector recipientIds;
      if((recipientIds = this.getRecipientIds()).size() <= 1) {
         // With no recipients the message goes to the current user's own id.
         sendMessage(listener, recipientIds.isEmpty()?Renbebex.getVK().getUserId():((Integer)recipientIds.elementAt(0)).intValue(), this.chatId, text, attachmentIds, messageIds);
      } else {
         Renbebex.getVK().createChat(new ChatCreatedCallback(this, listener, text, attachmentIds, messageIds), RecordStoreWrapper.joinVector(recipientIds, ','), this.chatTitleField.getText());
      }
   }

   private static void sendMessage(ResponseListener listener, int peerId, int chatId, String text, StringBuffer attachmentIds, StringBuffer messageIds) {
      Renbebex.getVK().sendMessage(listener, peerId, chatId, text, false, attachmentIds.toString(), messageIds.toString(), Strings.getString(106));
   }

   protected final boolean isLimitedMode() {
      return false;
   }

   static void sendToChat(PhotoEntryListPanel panel, ResponseListener listener, int peerId, int chatId, String text, StringBuffer attachmentIds, StringBuffer messageIds) {
      sendMessage(listener, 0, chatId, text, attachmentIds, messageIds);
   }
}
