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
   static final int CHAT_BASE = 2000000000;

   private final User account;
   private final Vector pendingIds = new Vector();
   private final Hashtable names = new Hashtable();
   private boolean ready;
   private boolean complete;
   private boolean active = true;
   private boolean hidden;
   private boolean expanded;
   private String label;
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
   public final int getId() {
      int id = this.account.getId();
      return id >= CHAT_BASE?id - CHAT_BASE:-1;
   }

   /** The ids of the messages shown in this conversation (keys of ChatManager's message table). */
   public final void addPendingId(Integer id) {
      this.pendingIds.addElement(id);
   }

   public final Vector getPendingIds() {
      return this.pendingIds;
   }

   /** True while the conversation holds messages not yet seen. */
   public final boolean isReady() {
      return this.ready;
   }

   public final void setReady(boolean ready) {
      this.ready = ready;
   }

   /** True while the other side types. */
   public final boolean isComplete() {
      return this.complete;
   }

   public final void setComplete(boolean complete) {
      this.complete = complete;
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

   public final void deactivate(boolean active) {
      this.active = active;
   }

   /** True when the user made the chat, and so may remove anyone from it. */
   public final boolean isHidden() {
      return this.hidden;
   }

   public final void setHidden(boolean hidden) {
      this.hidden = hidden;
   }

   /** True while the user is a member of the chat. */
   public final boolean isExpanded() {
      return this.expanded;
   }

   public final void setExpanded(boolean expanded) {
      this.expanded = expanded;
   }

   /** The name of whoever wrote last in a chat. */
   public final void setLabel(String label) {
      this.label = label;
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
   public final ItemMenu getQueue() {
      return new ItemMenu(this.account);
   }

   /** The conversation's row in the list; its value is this session. */
   public final synchronized Widget getContent(int width, ItemCallback callback) {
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
      if(this.content == null) {
         return;
      }

      TextBlock row = new TextBlock(this.width);
      row.setValue(this); // the list hands the row (the tile's root) to its listener
      if(this.ready) {
         row.addImage(Icons.mess.get(1));
      } else if(this.account.getId() < CHAT_BASE) {
         row.addImage(Icons.user.get(this.account.isOnline()?3:4));
      } else {
         row.addImage(Icons.main.get(0));
      }
      row.addText(this.account.getName(), 513, 2);
      if(this.complete) {
         row.newLine();
         row.addText(Strings.getString(224, "..."));
      } else if(this.label != null) {
         row.newLine();
         row.addText(this.label);
      }
      this.content.setDelegate(row);
      callback.accept(this.content);
   }
}
