package unnamed;

import java.util.Hashtable;
import java.util.TimerTask;
import java.util.Vector;

import renbebex.Icons;
import renbebex.Strings;

/**
 * One conversation in ChatManager's list: the person or group chat (chats have ids from 2000000000 on), whether it
 * holds unread messages, whether someone types, the names of a chat's members, and its row in the list.
 */
public final class MessageSession {
   /**
    * Account ids from this value on are group chats. The chat id is the offset from it.
    */
   static final int CHAT_BASE = 2000000000;

   private final User account;
   private final Vector messageIds = new Vector();
   private final Hashtable names = new Hashtable();
   private boolean unread;
   private boolean typing;
   private boolean active = true;
   private boolean admin;
   private boolean member;
   private String lastSender;
   private TimerTask timer;
   private SwitchableTile content;
   private int width;

   public MessageSession(User account) {
      this.account = account;
   }

   public final User getAccount() {
      return this.account;
   }

   /** The chat's id for a group chat, -1 for a conversation with one person. */
   public final int getChatId() {
      int id = this.account.getId();
      // For example, 2000000005 gives chat id 5, and 12345 gives -1.
      return id >= CHAT_BASE?id - CHAT_BASE:-1;
   }

   /** The ids of the messages shown in this conversation (keys of ChatManager's message table). */
   public final void addMessageId(Integer id) {
      this.messageIds.addElement(id);
   }

   public final Vector getMessageIds() {
      // This is the live vector, so changes made by callers change this session.
      return this.messageIds;
   }

   /** True while the conversation holds messages not yet seen. */
   public final boolean hasUnread() {
      return this.unread;
   }

   public final void setUnread(boolean unread) {
      this.unread = unread;
   }

   /** True while the other side types. */
   public final boolean isTyping() {
      return this.typing;
   }

   public final void setTyping(boolean typing) {
      this.typing = typing;
   }

   public final TimerTask getTimer() {
      return this.timer;
   }

   public final void setTimer(TimerTask timer) {
      this.timer = timer;
   }

   /** True for a group chat; a conversation with a person is deactivated once the person is known. */
   public final boolean isActive() {
      return this.active;
   }

   public final void setActive(boolean active) {
      this.active = active;
   }

   /** True when the user made the chat, and so may remove anyone from it. */
   public final boolean isAdmin() {
      return this.admin;
   }

   public final void setAdmin(boolean admin) {
      this.admin = admin;
   }

   /** True while the user is a member of the chat. */
   public final boolean isMember() {
      return this.member;
   }

   public final void setMember(boolean member) {
      this.member = member;
   }

   /** The name of whoever wrote last in a chat. */
   public final void setLastSender(String lastSender) {
      this.lastSender = lastSender;
   }

   public final boolean hasIdName(Integer id) {
      return this.names.containsKey(id);
   }

   public final String getIdName(Integer id) {
      return (String)this.names.get(id);
   }

   public final void putIdName(Integer id, String name) {
      this.names.put(id, name);
   }

   /** The person's menu, for a conversation with one person. */
   public final ItemMenu getUserMenu() {
      return new ItemMenu(this.account);
   }

   /** The conversation's row in the list; its value is this session. */
   public final synchronized Widget getContent(int width, ItemCallback callback) {
      // The tile is made once. Only the first call's width is kept, and later calls get the same
      // tile whatever width they pass.
      if(this.content == null) {
         this.width = width;
         this.content = new SwitchableTile();
         this.content.setValue(this);
         this.buildContent(callback);
      }
      return this.content;
   }

   /** Fills the row anew: unread mark or presence, the name, and who types or wrote last. */
   public final synchronized void buildContent(ItemCallback callback) {
      // Before getContent has made the tile there is nothing to fill, and the callback is not
      // called.
      if(this.content == null) {
         return;
      }

      // Each rebuild makes a new block rather than changing the old one.
      TextBlock row = new TextBlock(this.width);
      row.setValue(this); // the list hands the row (the tile's root) to its listener
      // The unread mark wins over the presence or chat icon.
      if(this.unread) {
         row.addImage(Icons.mess.getTile(1));
      } else if(this.account.getId() < CHAT_BASE) {
         row.addImage(Icons.user.getTile(this.account.isOnline()?3:4));
      } else {
         row.addImage(Icons.main.getTile(0));
      }
      row.addText(this.account.getName(), 513, 2);
      // A typing notice wins over the last sender's name.
      if(this.typing) {
         row.newLine();
         row.addText(Strings.getString(224, "..."));
      } else if(this.lastSender != null) {
         row.newLine();
         row.addText(this.lastSender);
      }
      // The same tile now delegates to the new row, so whoever holds it sees the update.
      this.content.setDelegate(row);
      callback.accept(this.content);
   }
}
