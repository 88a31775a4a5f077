package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import renbebex.Strings;

/**
 * One message in a conversation, from the history (a Message) or from the long poll
 * ([4, id, flags, peer, time, subject, text, {attachments, "from" in chats}]). Flag 1: unread, flag 2: sent by the user.
 */
public final class ChatMessage {
   private final int id;
   private int flags;
   private final int date;
   private final String body;
   private final Integer fromId;
   private final Attachment[] attachments;
   private final Message source;
   private String name;
   private TextBlock view;
   private int width;

   /**
    * Unread gives flag 1 and outgoing gives flag 2, so a read outgoing message has flags 2. The
    * name is kept only for others' messages in a chat.
    */
   public ChatMessage(Message message) {
      this.id = message.getId();
      this.flags = (message.isRead()?0:1) | (message.isOutgoing()?2:0);
      this.date = message.getDate();
      this.body = message.getBody();
      this.fromId = null;
      this.attachments = message.getAllAttachments();
      this.source = message;
      if(message.getChatId() > 0 && !message.isOutgoing()) {
         this.name = message.getSenderName();
      }
   }

   /**
    * Elements 3 and 5 are not read. The text at 6 and the extras at 7 are optional.
    */
   public ChatMessage(Vector update) {
      this.id = BoundedBuffer.toInt(update.elementAt(1), 0);
      this.flags = BoundedBuffer.toInt(update.elementAt(2), 0);
      this.date = BoundedBuffer.toInt(update.elementAt(4), 0);
      this.body = update.size() > 6?HtmlDecoder.decode((String)update.elementAt(6)):"";
      this.source = null;
      Hashtable extra = update.size() > 7?BoundedBuffer.toHashtable(update.elementAt(7)):null;
      Vector found = new Vector();
      Integer from = null;
      if(extra != null) {
         // A "from" that is not a number gives 0.
         from = extra.containsKey("from")?new Integer(BoundedBuffer.toInt(extra.get("from"), 0)):null;
         for(Enumeration keys = extra.keys(); keys.hasMoreElements();) {
            String key = (String)keys.nextElement();
            // "attach1_type" holds the type of the value under "attach1"; cutting the five
            // characters of "_type" gives that key. Attachments follow Hashtable order, not their
            // numbers.
            if(key.startsWith("attach") && key.endsWith("_type")) {
               String type = (String)extra.get(key);
               Object value = extra.get(key.substring(0, key.length() - 5));
               found.addElement(new Attachment(type, value == null?"":value.toString()));
            }
         }
      }
      this.fromId = from;
      this.attachments = new Attachment[found.size()];
      found.copyInto(this.attachments);
   }

   /** The message's id. */
   public final int getId() {
      return this.id;
   }

   /** The whole message when it came from the history (its attachments are then known in full), else null. */
   public final Message getMessage() {
      return this.source;
   }

   public final Attachment[] getAttachments() {
      return this.attachments;
   }

   /** Who wrote the message in a chat, when the long poll told it. */
   public final Integer getFromId() {
      return this.fromId;
   }

   public final boolean hasFlag(int flag) {
      return (this.flags & flag) != 0;
   }

   public final int getFlags() {
      return this.flags;
   }

   /**
    * Does not redraw; call refresh to show the new flags.
    */
   public final void setFlags(int flags) {
      this.flags = flags;
   }

   /** The message's view in the conversation; its value is this item. */
   public final synchronized Widget createView(int width) {
      this.width = width;
      this.view = new TextBlock(width);
      this.view.setValue(this);
      this.fill();
      return this.view;
   }

   /** Puts the writer's name above the text. */
   public final synchronized void setSenderName(String name, int width) {
      // Before createView the name is only stored, since fill does nothing without a view.
      this.name = name;
      this.width = width;
      this.fill();
   }

   /** Shows the flags: the user's messages on the right, others' on the left, unread ones marked. */
   public final synchronized void refresh() {
      this.fill();
   }

   private void fill() {
      if(this.view == null) {
         return;
      }

      this.view.clear();
      this.view.setWidth(this.width);
      if(this.name != null) {
         this.view.addText(this.name, 513, 2);
         this.view.newLine();
      }
      this.view.addText(this.body);
      this.view.newLine();
      StringBuffer footer = new StringBuffer(Clock.formatDate(this.date, true));
      if(this.attachments != null && this.attachments.length > 0) {
         footer.append(", ").append(Strings.getString(35)).append(": ").append(this.attachments.length);
      }
      if(this.hasFlag(1)) {
         footer.append(", ").append(Strings.getString(184));
      }
      this.view.addText(footer.toString(), 257, 2);
      this.view.setAlign(this.hasFlag(2)?16:4);
   }
}
