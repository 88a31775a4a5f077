/*
 * A list of the attachments of a post or message. It is filled at once from an array, or when a
 * message's attachments arrive in onResult. Each row is built by AttachmentNode. Activating a row
 * opens its menu, or a VoteListPanel for an IconItem. The OK command closes the list.
 */
package unnamed;

import java.util.Vector;

import renbebex.Renbebex;
import renbebex.Strings;

/** The attachments of a post or a message, each with its own menu; given a message id, it loads them first. */
public final class ContentForm extends ItemListView implements ItemCallback, ItemListener, ResultHandler, ResponseListener {

   public ContentForm(Attachment[] attachments) {
      // The private constructor sets the title, the OK command and both listeners before the rows
      // are added.
      this();
      this.fill(attachments);
   }

   /** The attachments of the message with this id (messages.getById), with their authors. */
   public ContentForm(int messageId) {
      this();
      // The list stays empty until the answer reaches onResult.
      Renbebex.getVK().getMessageAttachments(this, messageId);
   }

   private ContentForm() {
      super(Strings.getString(35));
      this.setCommand(ResultCode.OK, 1);
      this.setSelectionListener(this);
      this.setListener(this);
   }

   public final void open() {
      DisplayManager.show(this);
   }

   private void fill(Attachment[] attachments) {
      // Repainting is paused while the rows are rebuilt so the list is not redrawn once per row. A
      // null array leaves the list empty.
      this.suspendRepaint();
      this.reset();
      int width = this.getClientWidth();
      for(int index = 0; attachments != null && index < attachments.length; ++index) {
         this.addItem(new AttachmentNode(attachments[index]).build(width, this, false));
      }
      this.resumeRepaint();
   }

   public final void onResult(ApiRequest request, Object result) {
      Vector data;
      // lengthOf gives 0 for null, so an answer that is not a vector, or has fewer than three
      // elements, is ignored. Element 0 holds the attachments; elements 1 and 2 are turned into
      // user tables.
      if(BoundedBuffer.lengthOf(data = BoundedBuffer.toVector(result)) > 2) {
         Attachment[] attachments = Attachment.parseAll(BoundedBuffer.toVector(data.elementAt(0)), 0);
         DataItem[] items = new DataItem[attachments.length];
         // Request.collectAll takes a DataItem array, so the attachments are copied into one;
         // filling in the authors changes the same objects that are then shown.
         System.arraycopy(attachments, 0, items, 0, attachments.length);
         Request.collectAll(items, User.toHashtable(BoundedBuffer.toVector(data.elementAt(1))), User.toHashtable(BoundedBuffer.toVector(data.elementAt(2))), null);
         this.fill(attachments);
      }
   }

   public final void onItemActivated(ItemListView list, Widget item, int index, int x, int y, int width, int height, boolean touched) {
      Object data = item.getValue();
      if(data instanceof Selectable) {
         ((Selectable)data).showMenu(x, y);
      } else if(data instanceof IconItem) {
         new VoteListPanel(((IconItem)data).getSource()).open();
      }
   }

   public final void onItemLongPressed(ItemListView list, Widget item, int index, int x, int y, int width, int height) {
   }

   /**
    * Only the OK command closes the list; other codes are ignored.
    */
   public final void onResult(UiScreen screen, ResultCode code) {
      if(code == ResultCode.OK) {
         DisplayManager.dismiss(this);
      }
   }

   public final void accept(Widget widget) {
      this.invalidate();
   }
}
