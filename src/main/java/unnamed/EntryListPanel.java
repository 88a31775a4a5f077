/*
 * Compose screen that collects recipients, a text and up to 50 attachments, uploads any local
 * files, then hands everything to the subclass's submit. rebuild redraws the whole list from the
 * recipients, recipientIds and attachments vectors after each change. The static helpers let the
 * listener classes change those vectors and then rebuild. save starts one FileUploader per pending
 * file and keeps the screen open; the last upload callback to finish calls send, which dismisses
 * the screen and submits.
 */
package unnamed;

import java.util.Vector;

import renbebex.Icons;
import renbebex.Strings;

public abstract class EntryListPanel extends AbstractSettingsView implements ItemCallback, ResponseListener {

   /**
    * Holds Attachment, Message or pending NameValuePair entries, in display and send order.
    */
   private final Vector attachments = new Vector();
   private final TextFieldItem textField;
   /**
    * Parallel to recipients: the Integer id of each user in the same order, counted against
    * recipientLimit and read by subclasses.
    */
   private final Vector recipientIds = new Vector();
   private final Vector recipients = new Vector();
   private final int recipientLimit;
   /**
    * Recomputed by addRecipient: true only when the sole recipient is a GroupMember that reports
    * being an admin.
    */
   private boolean groupPost;


   protected EntryListPanel(Object items, User recipient, TextFieldItem textField, ResponseListener listener, boolean groupPost, int recipientLimit) {
      super((String)null, listener);
      int index;
      int count;
      if(items != null) {
         Object[] itemArray;
         // A single object is wrapped so one item and an array are copied the same way.
         count = (itemArray = items instanceof Object[]?(Object[])items:new Object[]{items}).length;
         index = 0;

         while(true) {
            if(index >= count) {
               break;
            }

            this.attachments.addElement(itemArray[index]);
            ++index;
         }
      }

      this.setItemListener(new EntryListListener(this));
      this.textField = textField;
      this.groupPost = groupPost;
      // A placeholder recipient forces the limit to zero so nobody else can join it; rebuild
      // throws if it ever shares the list.
      this.recipientLimit = recipient != null && recipient.isPlaceholder()?0:recipientLimit;
      // addRecipient ignores null and rebuilds only on a real add, so the next call is needed to
      // draw the list in every case.
      this.addRecipient(recipient);
      this.rebuild();
   }

   protected void appendAfterText() {}

   protected void appendBeforeText() {}

   protected abstract UploadType getUploadType();

   protected abstract void submit(ResponseListener listener, String text, Vector attachments);

   protected abstract boolean isLimitedMode();

   protected final boolean isGroupPost() {
      return this.groupPost;
   }

   protected final Vector getRecipientIds() {
      return this.recipientIds;
   }

   // Refills the list: recipients, the add-recipient row, the text field, the attachments and the add-attachment row.
   private void rebuild() {
      // Repainting is held until resumeRepaint so a half-built list is never drawn, and the
      // focused index is restored afterwards.
      this.suspendRepaint();
      int focused = this.getSelectedIndex();
      this.reset();
      int count = this.recipients.size();
      int index = 0;

      while(index < count) {
         User user;
         // A placeholder user gets no row and must be the only recipient.
         if(!(user = (User)this.recipients.elementAt(index)).isPlaceholder()) {
            this.addItem(new ItemMenu(user).build(this.getClientWidth(), null, true));
            ++index;
            continue;
         }

         if(count > 1) {
            throw new IllegalStateException("Synthetic user with other users");
         }

         break;
      }

      if(this.recipientIds.size() < this.recipientLimit) {
         TextBlock addRecipientRow;
         (addRecipientRow = new TextBlock(this.getClientWidth())).addText(Strings.getString(124, "..."), 513);
         // This value is how EntryListListener recognises the add-recipient row.
         addRecipientRow.setValue(this.recipients);
         this.addItem(addRecipientRow);
      }

      this.appendBeforeText();
      this.append(this.textField);
      this.appendAfterText();
      int attachmentCount = this.attachments.size();
      int width = this.getClientWidth();

      for(int attachmentIndex = 0; attachmentIndex < attachmentCount; ++attachmentIndex) {
         Object item;
         if((item = this.attachments.elementAt(attachmentIndex)) instanceof Attachment) {
            this.addItem(new AttachmentNode((Attachment)item).build(width, this, true));
         } else if(item instanceof Message) {
            this.addItem(new WallPostNode((Message)item).build(width, this, true));
         } else {
            TextBlock fileRow;
            (fileRow = new TextBlock(width)).addText(BoundedBuffer.urlDecode(NameValuePair.getName((NameValuePair)item).substring(8)), 513);
            fileRow.setValue(item);
            this.addItem(fileRow);
         }
      }

      // The add-attachment row disappears at 50 attachments, which caps how many can be added.
      if(attachmentCount < 50) {
         TextBlock addAttachmentRow;
         (addAttachmentRow = new TextBlock(width)).addText(Strings.getString(138, "..."), 513);
         this.addItem(addAttachmentRow);
      }

      this.setSelectedIndex(focused, true);
      this.resumeRepaint();
   }

   protected final boolean save() {
      String text;
      // Nothing happens when both the text and the attachments are empty.
      if((text = this.textField.getText()).length() > 0 || !this.attachments.isEmpty()) {
         boolean ready = true;
         int count = this.attachments.size();

         for(int index = 0; index < count; ++index) {
            Object item;
            if((item = this.attachments.elementAt(index)) instanceof NameValuePair) {
               // A pending file means sending waits for the upload callbacks instead of happening
               // here.
               ready = false;
               String type = NameValuePair.getValue((NameValuePair)item);
               // Files typed doc use the document upload type and all other types use the
               // subclass's type; each callback gets its index so the result lands in the same
               // slot.
               new FileUploader(!"doc".equals(type)?this.getUploadType():FileUploader.ATTACHED_DOCUMENT, NameValuePair.getName((NameValuePair)item), new EntryUpdateCallback(this, type, index, count)).start();
            }
         }

         if(ready) {
            this.send();
         }
      }

      // Returning false keeps the screen open; send closes it once every file is uploaded.
      return false;
   }

   private void send() {
      // Checked again because send is also reached from the upload callbacks.
      if(this.textField.getText().length() > 0 || !this.attachments.isEmpty()) {
         DisplayManager.dismiss(this);
         ResponseListener listener = this.getResultListener();
         // With no result listener the panel itself receives the result and shows a confirmation
         // dialog.
         this.submit(listener == null?this:listener, this.textField.getText(), this.attachments);
      }

   }

   public final void accept(Widget widget) {
      this.refresh();
   }

   public final void onResult(ApiRequest request, Object result) {
      DisplayManager.show(new Dialog(Strings.getString(113), 25));
   }

   private void addRecipient(User user) {
      if(user != null && !this.recipients.contains(user)) {
         this.recipients.addElement(user);
         this.recipientIds.addElement(new Integer(user.getId()));
         // Example: a single admin GroupMember gives true; adding a second recipient of any kind
         // gives false.
         this.groupPost = this.recipients.size() == 1 && this.recipients.elementAt(0) instanceof GroupMember && ((GroupMember)this.recipients.elementAt(0)).isAdmin();
         this.rebuild();
      }
   }

   static Vector recipientsOf(EntryListPanel panel) {
      return panel.recipients;
   }

   static void showFriendPicker(EntryListPanel panel, int x, int y) {
      FriendListScreen.show(x, y, panel.isLimitedMode(), new EntryAddedListener(panel));
   }

   static Vector recipientIdsOf(EntryListPanel panel) {
      return panel.recipientIds;
   }

   static void rebuildItems(EntryListPanel panel) {
      panel.rebuild();
   }

   static void showAttachMenu(EntryListPanel panel, Object item, int x, int y) {
      // One-slot array shared by the menu listener and the path callback, so the type chosen later
      // is seen when the file path arrives.
      String[] typeHolder = new String[]{null};
      NewEntryCallback callback = new NewEntryCallback(panel, typeHolder, item);
      Dialog menu;
      (menu = new Dialog(x, y)).addButton(Icons.main.getTile(3), Strings.getString(22), 0);
      menu.addButton(Icons.main.getTile(8), Strings.getString(170), 1);
      menu.addButton(Icons.main.getTile(5), Strings.getString(97), 2);
      if(!panel.isLimitedMode()) {
         menu.addButton(Icons.main.getTile(0), Strings.getString(17), 3);
      }

      menu.setItemListener(new EntryActionListener(panel, menu, typeHolder, callback, item));
      DisplayManager.show(menu);
   }

   static Vector attachmentsOf(EntryListPanel panel) {
      return panel.attachments;
   }

   static void sendAll(EntryListPanel panel) {
      panel.send();
   }

   static void replaceAttachment(EntryListPanel panel, Object oldItem, Object newItem) {
      if(oldItem == null) {
         panel.attachments.addElement(newItem);
      } else {
         // The entry is found with indexOf and replaced in place, keeping its position in the send
         // order.
         panel.attachments.setElementAt(newItem, panel.attachments.indexOf(oldItem));
      }

      panel.rebuild();
   }

   static void addRecipient(EntryListPanel panel, User user) {
      panel.addRecipient(user);
   }
}
