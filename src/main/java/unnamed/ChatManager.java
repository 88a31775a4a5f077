/*
 * Single manager for open conversations that also drives a long-poll loop for live message events.
 * The sessions map goes from account id to ConversationScreen, with group chats offset by
 * MessageSession.CHAT_BASE, and entries maps message id to a ChatMessage that every screen shares.
 * start shows the conversation list and, when no session exists, fetches a first page through
 * ConversationLoadCallback, which then asks for a long-poll server with this object as listener.
 * Each update reply applies flag changes, new messages, chat changes, presence and typing events,
 * then queues the next LongPollRequest and stores it as the list's value so that replies to older
 * requests are dropped.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import renbebex.Commands;
import renbebex.Icons;
import renbebex.Renbebex;
import renbebex.QuickMenu;
import renbebex.Strings;

public final class ChatManager implements ItemCallback, ItemListener,
ResultHandler, ResponseListener {
    /**
     * Instance that every static method here works on.
     */
    private static final ChatManager instance = new ChatManager();

    /**
     * Long-poll cursor. It is read from the ts field of each key or updates reply, and the current
     * value is passed to toInt as the fallback. It is sent as ts in the next request.
     */
    private int updateTimestamp;

    /**
     * Long-poll key and host. They are set only by a reply that carries key, and both go into
     * every following poll URL.
     */
    private String key;
    private String server;

    /** users:sessions */
    private final Hashtable sessions = new Hashtable();
    /** message events:message items */
    private final Hashtable entries = new Hashtable();

    /**
     * List with one row per session. Its value holds the current LongPollRequest, which onResult
     * compares against each reply to discard answers to superseded requests.
     */
    private final ItemListView conversationList = new ItemListView(Strings.getString(21),
            true);
    /**
     * One reusable task, queued on the task thread for each new message that lacks flag 2.
     */
    private final Task vibrateTask;

    private final SoundPlayer soundPlayer;
    /**
     * Shared timer that runs the CallTimeoutTask instances used to expire typing indicators.
     */
    private final Timer timer = new Timer();

    /**
     * Dismisses every conversation screen and the list, empties both maps and resets the list.
     * While sessions stay empty and the list is hidden, the first check in onResult drops any
     * reply to a poll that is still pending.
     */
    public static void shutdown() {
        for (Enumeration e = instance.sessions.elements(); e.hasMoreElements();) {
            ConversationScreen screen = (ConversationScreen) e.nextElement();
            DisplayManager.dismiss(screen.getList());
        }
        DisplayManager.dismiss(instance.conversationList);
        instance.sessions.clear();
        instance.entries.clear();

        instance.conversationList.reset();
    }

    public static boolean hasSessions() {
        return instance.sessions.size() > 0;
    }

    /**
     * Asks every conversation screen to reload and marks the conversation list for redraw.
     */
    public static void refreshSessions() {
        for (Enumeration e = instance.sessions.elements(); e.hasMoreElements();) {
            ConversationScreen screen = (ConversationScreen) e.nextElement();
            screen.triggerReload(instance);
        }
        instance.conversationList.invalidate();
    }

    /**
     * Registers this object as both the selection listener and the item listener of the list, so
     * list commands and row taps come back to this class.
     */
    public ChatManager() {
        conversationList.setCommand(ResultCode.OK, 3);
        conversationList.setCommand(ResultCode.IGNORE, 1);
        conversationList.setCommand(Commands.cancelCommand, 2);
        conversationList.setSelectionListener(this);
        conversationList.setListener(this);

        soundPlayer = new SoundPlayer("/upd.mp3", (byte) 0);
        vibrateTask = new VibrateListener(this);
    }

    /**
     * With no sessions, replaces the list content with one text row and cursor style 0.
     * addSessionInternal undoes this when the first session is added.
     */
    private void showEmptyNotice() {
        if (sessions.isEmpty()) {
            conversationList.reset();
            conversationList.addItem(new TextBlock(Strings.getString(118),
                    conversationList.getClientWidth()));
            conversationList.setCursorStyle(0);
        }
    }

    /**
     * Shows the list and adds a session for the account. Because activate is true, a one-to-one
     * account always takes the profile-lookup branch in addSessionInternal.
     */
    public static void addSession(final User account) {
        start();
        instance.addSessionInternal(account, true, null);
    }

    /**
     * Shows the list and adds the session a message belongs to, with notification enabled.
     */
    public static void addSessionFromEntry(final Message entry) {
        start();
        instance.addEntry(entry, true);
    }

    /**
     * Shows the list. It requests a first page of conversations only while no session exists; that
     * page's callback adds unread incoming ones and then starts long polling.
     */
    public static void start() {
        instance.showEmptyNotice();
        DisplayManager.show(instance.conversationList);

        if (instance.sessions.isEmpty()) {
            ExecuteRequest request = new ExecuteRequest(0, "d");
            request.setResultListener(new ConversationLoadCallback());
            request.fetchRange(0, 10);
        }
    }

    /**
     * Picks the session for a message. A chat message builds a User keyed CHAT_BASE + chatId with
     * the message title as its name; any other message uses the sender profile. Example: chatId 17
     * is stored under 2000000017.
     */
    private void addEntry(final Message entry, boolean startVibrate) {
        // group chats are keyed by their chat id offset by 2000000000
        addSessionInternal(entry.getChatId() > 0? new User(
            MessageSession.CHAT_BASE + entry.getChatId(), entry.getTitle(), false) :
                entry.getProfile(), startVibrate, entry);
        
        // The chat session exists at this point, whether it was just added or already present, so
        // its row can show this message's sender.
        if (entry.getChatId() > 0) {

            final Integer id = new Integer(MessageSession.CHAT_BASE + entry.getChatId());
            ConversationScreen screen = (ConversationScreen) instance.sessions.get(id);
            screen.getSession().setLastSender(entry.getSenderName());
            screen.triggerReload(instance);
        }
    }

    /**
     * Does nothing if a session for the id already exists. Otherwise it creates the session and a
     * screen that shares the entries map, and marks it unread when it comes from an unread
     * message. The row is then added in one of three ways: ids at or above CHAT_BASE fetch chat
     * settings first, with ChatJoinCallback adding the row; a message-backed add with activate
     * false adds the row at once; everything else fetches the profile first, with
     * ConversationInfoCallback adding the row.
     */
    private void addSessionInternal(final User account, boolean activate, Message entry) {
        final Integer id = new Integer(account.getId());
        if (!sessions.containsKey(id)) {
            final MessageSession session = new MessageSession(account);
            final ConversationScreen holder = new ConversationScreen(session, entries);

            session.setUnread(entry != null && !entry.isRead());
            session.getContent(conversationList.getClientWidth(), this);
            sessions.put(id, holder);

            // On the first session, drops the empty notice that showEmptyNotice left and switches
            // to the normal cursor.
            if (sessions.size() == 1) {
                conversationList.reset();
                conversationList.setCursorStyle(1);
            }

            if (id.intValue() >= MessageSession.CHAT_BASE) {
                Renbebex.getVK().getChat(new ChatJoinCallback(this, holder, session),
                        session.getChatId());
            } else if (entry != null && !activate) {
                session.setActive(false);
                session.buildContent(this);
                conversationList.addItem(session.getContent(conversationList.getClientWidth(), this));
            } else {
                Renbebex.getVK().getUser(new ConversationInfoCallback(this, session),
                        id.toString());
            }
        }
    }

    /**
     * Handles every long-poll and server-lookup reply. It returns early when the manager is idle
     * (no sessions and the list hidden), or when a long-poll reply is not the request currently
     * stored on the list. A Hashtable reply is either a failure, server details or an update
     * batch; all but a failure end by queuing the next poll. A String reply is shown as a
     * connection error.
     */
    public void onResult(final ApiRequest request, final Object result) {
        if ((sessions.isEmpty() && !DisplayManager.isShowing(conversationList)) ||
                (conversationList.getValue() != request && request instanceof LongPollRequest)) {
            return;
        }

        if (result instanceof Hashtable) {
            final Hashtable map = (Hashtable) result;

            // On failed, a new key and server are requested with this object as listener. No poll
            // is queued here; the poll restarts when that reply arrives.
            if (map.containsKey("failed")) {
                Renbebex.getVK().getLongPollServer(this);
                return;
            } else if (map.containsKey("key")) {
                updateTimestamp = BoundedBuffer.toInt(map.get("ts"), updateTimestamp);
                key = (String) map.get("key");

                server = (String) map.get("server");
            } else if (map.containsKey("updates")) {
                updateTimestamp = BoundedBuffer.toInt(map.get("ts"), updateTimestamp);
                final Vector updates = (Vector) map.get("updates");
                // An empty batch still reaches the next poll below, using the new ts.
                if (!updates.isEmpty()) {
                    // Comma-separated ids of new messages that arrived while their screen was
                    // showing. They are sent in one markAsRead call after the whole batch, with
                    // the trailing comma left in.
                    final StringBuffer toMarkRead = new StringBuffer();
                    for (int i = 0; i < updates.size(); ++i) {
                        final Vector update = (Vector) updates.elementAt(i);
                        final int mode = BoundedBuffer.toInt(update.elementAt(0), -1);
                        // Modes 1 to 3 change the flags of a known message: 1 replaces them, 2
                        // sets the given bits and 3 clears them. Example: stored flags 5 with
                        // update flags 1 give 5 under mode 2 and 4 under mode 3. Unknown message
                        // ids are ignored.
                        if (mode > 0 && mode < 4) {
                            final Integer id = new Integer(BoundedBuffer.toInt(update.elementAt(1), 0));
                            if (entries.containsKey(id)) {
                                final ChatMessage item = (ChatMessage) entries.get(id);
                                final int flags = BoundedBuffer.toInt(update.elementAt(2), 0);
                                final int newFlags;
                                if (mode == 1) {
                                    newFlags = flags;
                                } else if (mode == 2) {
                                    newFlags = item.getFlags() | flags;
                                } else {
                                    newFlags = item.getFlags() & ~flags;
                                }

                                item.setFlags(newFlags);
                                item.refresh();
                                // For modes 2 and 3, an update with a fourth element names the
                                // session whose screen is redrawn. Mode 1 only refreshes the item.
                                if (mode > 1 && update.size() > 3) {
                                    final Integer sessionId = new Integer(BoundedBuffer.toInt(
                                            update.elementAt(3), 0));
                                    if (sessions.containsKey(sessionId)) {
                                        final ConversationScreen screen =
                                            (ConversationScreen) sessions.get(sessionId);
                                        screen.getList().refresh();
                                    }
                                }
                            }
                        } else if (mode == 4) {
                            // new message
                            final Integer sessionId = new Integer(BoundedBuffer.toInt(
                                    update.elementAt(3), 0));

                            // A message for an unknown session creates one only while the
                            // conversation list is showing. Otherwise the session check below
                            // drops the message.
                            if (!sessions.containsKey(sessionId) && DisplayManager.isShowing(conversationList)) {
                                addSessionInternal(new User(sessionId.intValue(),
                                        (String) update.elementAt(5), false), true, null);
                            }

                            // Parses the raw update. The id check below skips a message that an
                            // earlier batch already stored.
                            final ChatMessage item = new ChatMessage(update);
                            Integer messageId = new Integer(item.getId());

                            if (!entries.containsKey(messageId) && sessions.containsKey(sessionId)) {
                                final ConversationScreen screen = (ConversationScreen) sessions.get(sessionId);
                                final ItemListView list = screen.getList();
                                final int width = list.getClientWidth();
                                list.suspendRepaint();

                                final Integer fromId = item.getFromId();
                                // With a sender id, a cached name is used at once. Otherwise the
                                // profile is fetched, and UpdateResultHandler fills in and caches
                                // the name later.
                                if (fromId != null) {
                                    if (screen.getSession().hasIdName(fromId)) {
                                        String name = screen.getSession().getIdName(fromId);
                                        item.setSenderName(name, width);

                                        screen.getSession().setLastSender(name);
                                        screen.triggerReload(this);
                                    } else {
                                        Renbebex.getVK().getUser(new UpdateResultHandler(this,
                                                screen, item), String.valueOf(fromId), true);
                                    }
                                }
                                entries.put(messageId, item);
                                screen.getSession().addMessageId(messageId);

                                // If the screen has pending tiles, the first one is switched to
                                // show this message and removed from the queue. Otherwise a new
                                // row is appended.
                                final Vector pendingItems = screen.getPendingItems();
                                if (!pendingItems.isEmpty()) {
                                    SwitchableTile view = (SwitchableTile) pendingItems.elementAt(0);
                                    view.setDelegate(item.createView(width));
                                    view.setValue(item);

                                    pendingItems.removeElementAt(0);
                                    list.invalidate();
                                } else {
                                    list.addItem(item.createView(width));
                                }

                                // Scrolls only when the selection was on one of the last two rows.
                                // Example: with 10 items, a selection at 8 or 9 moves to 9, while
                                // a selection at 5 stays.
                                int selected = list.getSelectedIndex(),
                                    index = list.getItemCount();
                                if (selected >= index - 2) {
                                    list.selectIndex(index - 1);
                                }
                                list.resumeRepaint();
                                
                                // Messages with flag 2 set get no unread marking, no markAsRead
                                // and no vibration.
                                if (!item.hasFlag(2)) {
                                    // If the screen is hidden, the session is marked unread and
                                    // the id is kept for markAsRead when onItemActivated opens it.
                                    // The quick menu item gets its unread text only if it has
                                    // none.
                                    if (!DisplayManager.isShowing(list)) {
                                        screen.getSession().setUnread(true);
                                        screen.getSession().buildContent(this);
                                        conversationList.refresh();                                        
                                        screen.addUnreadId(item.getId());
                                        if (!QuickMenu.chatItem.hasText()) {
                                            QuickMenu.chatItem.setText(Strings.getString(72));
                                        }
                                    } else {
                                        toMarkRead.append(item.getId()).append(',');
                                    }
                                    Renbebex.getTaskThread().enqueue(vibrateTask);
                                }
                            }
                        } else if (mode == 51) {
                            // Mode 51 with a third element of 0 refetches the settings of chat
                            // CHAT_BASE + id, but only when that chat has a session.
                            // ConfigApplyCallback applies the result.
                            final ConversationScreen screen = getSession(BoundedBuffer.toInt(update.elementAt(1), 0) + MessageSession.CHAT_BASE);
                            if (screen != null && BoundedBuffer.toInt(update.elementAt(2), -1) == 0) {
                                Renbebex.getVK().getChat(new ConfigApplyCallback(this, screen), screen.getSession().getChatId());
                            }
                        } else switch (mode) {
                            // Modes 8 and 9 set the account online or offline, and 61 sets typing.
                            // The id is taken as an absolute value, so -42 and 42 reach the same
                            // session.
                            case 8:
                            case 9:
                            case 61: {
                                final Integer id = new Integer(Math.abs(BoundedBuffer.toInt(update.elementAt(1), 0)));
                                if (sessions.containsKey(id)) {
                                    ConversationScreen holder = (ConversationScreen) sessions.get(id);
                                    MessageSession sess = holder.getSession();

                                    if (mode == 61) {
                                        // Each typing event cancels the previous timeout. A value
                                        // of 1 starts a new CallTimeoutTask of 6000 ms; any other
                                        // value clears typing at once.
                                        if (sess.getTimer() != null) {
                                            sess.getTimer().cancel();
                                            sess.setTimer(null);
                                        }
                                        
                                        sess.setTyping(BoundedBuffer.toInt(update.elementAt(2), 0) == 1);
                                        if (sess.isTyping()) {
                                            sess.setTimer(new CallTimeoutTask(this, sess, holder));
                                            timer.schedule(sess.getTimer(), 6000);
                                        }
                                    } else {
                                        sess.getAccount().setOnline(mode == 8);
                                    }

                                    holder.triggerReload(this);
                                    conversationList.refresh();
                                }
                                break;
                            }
                        }
                    }

                    if (toMarkRead.length() > 0) {
                        Renbebex.getVK().markAsRead(null, toMarkRead.toString(), true);
                    }
                }
            }

            // Builds the next poll with key, current ts, wait 25 and mode 2. Storing it on the
            // list before queuing it makes replies to older requests fail the check at the top.
            LongPollRequest lpr = new LongPollRequest(Renbebex.getVK(), new Url("http://").append(
                    server).append("?act=a_check&key=").append(key).append("&ts=").append(
                    updateTimestamp).append("&wait=").append(25).append("&mode=2"), this);
            conversationList.setValue(lpr);
            Renbebex.getVK().enqueue(lpr);
        } else if (result instanceof String) {
            DisplayManager.showAlert("Can't connect to long poll server: "
                    + RecordStoreWrapper.between((String) result, "<title>", "</title>"));
        }
    }

    /**
     * Handles list commands. OK closes the list; the other commands act only when the selected row
     * carries a MessageSession. IGNORE removes the row, the session and every message id the
     * session collected from the shared entries map, then recomputes the unread indicator.
     * cancelCommand opens a menu.
     */
    public void onResult(UiScreen disp, ResultCode cmd) {
        if (disp == conversationList) {
            if (cmd == ResultCode.OK) {
                DisplayManager.dismiss(conversationList);
            } else if (conversationList.getItemCount() > 0) {
                Object tag = conversationList.getSelectedItem().getValue();
                if (tag instanceof MessageSession) {
                    final MessageSession session = (MessageSession) tag;

                    if (cmd == ResultCode.IGNORE) {
                        conversationList.suspendRepaint();
                        conversationList.removeItemAt(conversationList.getSelectedIndex());
                        sessions.remove(new Integer(session.getAccount().getId()));
                        showEmptyNotice();

                        final Vector messageIds = session.getMessageIds();
                        for (int i = messageIds.size() - 1; i >= 0; --i) {
                            entries.remove(messageIds.elementAt(i));
                        }
                        conversationList.resumeRepaint();
                        updateState();
                    } else if (cmd == Commands.cancelCommand) {
                        // Anchors the menu at the horizontal centre and bottom edge of the list.
                        final int mx = conversationList.getWidth() / 2, my = conversationList.getHeight();
                        // Active sessions get the chat menu: 0 opens the member list, 2 adds a
                        // user, 1 renames and 3 leaves, and SessionMenuListener.onPick handles the
                        // choice. Only members see 1, 2 and 3. Inactive sessions show the
                        // account's own user menu.
                        if (session.isActive()) {
                            final int chatId = session.getChatId();
                            final int accountId = Renbebex.getVK().getUserId();
                            Vector v = new Vector();

                            v.addElement(new Label(Icons.main.getTile(2),
                                    Strings.getString(195), 0));

                            if (session.isMember()) {
                                v.addElement(new Label(Icons.actions.getTile(3),
                                        Strings.getString(66), 2));
                                v.addElement(new Label(Icons.actions.getTile(4),
                                        Strings.getString(65), 1)); // Change name
                                v.addElement(new Label(Icons.actions.getTile(6),
                                        Strings.getString(222), 3));
                            }

                            Dialog.showVector(mx, my, v, new SessionMenuListener(this,
                                    session, chatId, accountId));
                        } else {
                            session.getUserMenu().showMenu(mx, my);
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens a session's screen. It loads 5 earlier messages on first open and sends one markAsRead
     * for ids collected while the screen was hidden. It then clears the unread state, rebuilds the
     * row, shows the screen and updates the quick menu.
     */
    public void onItemActivated(ItemListView list, Widget item, int index, int x,
                                int y, int clickX, int clickY, boolean hold) {
        final Object tag = item.getValue();
        if (!(tag instanceof MessageSession)) {
            return;
        }

        int id = ((MessageSession) tag).getAccount().getId();
        final Integer key = new Integer(id);

        final ConversationScreen holder = (ConversationScreen) sessions.get(key);
        if (!holder.isInitialized()) {
            holder.loadEarlier(5);
        }
        if (holder.getSession().hasUnread()) {
            String unreadIds = holder.getUnreadIds();
            if (unreadIds.length() > 0) {
                Renbebex.getVK().markAsRead(null, unreadIds, true);
            }
            holder.clearUnreadIds();

            holder.getSession().setUnread(false);
            holder.getSession().buildContent(this);
        }
        conversationList.refresh();

        DisplayManager.show(holder.getList());
        updateState();
    }

    /**
     * Stops at the first unread session. Only when no session is unread are the quick menu text
     * cleared and the menu redrawn.
     */
    private void updateState() {
        for (Enumeration e = sessions.elements(); e.hasMoreElements();) {
            ConversationScreen holder = (ConversationScreen) e.nextElement();
            if (holder.getSession().hasUnread()) {
                return;
            }
        }

        QuickMenu.chatItem.clearText();
        Renbebex.getQuickMenu().refresh();
    }

    public void onItemLongPressed(ItemListView list, Widget item, int index, int x,
                                int y, int clickX, int clickY) {
    }

    /**
     * Any widget reported here simply marks the whole list for redraw.
     */
    public void accept(Widget item) {
        conversationList.invalidate();
    }

    private ConversationScreen getSession(int id) {
        return (ConversationScreen) sessions.get(new Integer(id));
    }

    static SoundPlayer getSoundPlayer(ChatManager holder) {
        return holder.soundPlayer;
    }

    static ChatManager getInstance() { return instance; }

    /**
     * Always passes false to addEntry whatever activate holds, so loaded messages take the
     * inactive, no-lookup branch in addSessionInternal.
     */
    static void addEntryTo(ChatManager holder, Message entry, boolean activate) {
        holder.addEntry(entry, false);
    }

    /**
     * Applies a chat settings table. The title becomes the session name, admin is set when the
     * admin id is the current user, and member is set when the user list holds the current user. A
     * null table changes nothing.
     */
    static void applyConfig(ChatManager holder, ConversationScreen screen, Hashtable conf) {
        if (conf != null) {
            ChatInfo info = new ChatInfo(conf);

            MessageSession sess = screen.getSession();
            int userId = Renbebex.getVK().getUserId();

            sess.getAccount().setName(info.getTitle());
            sess.setAdmin(info.getAdminId() == userId);
            sess.setMember(info.getUsers().contains(new Integer(userId)));

            screen.triggerReload(holder);
        }
    }

    static ItemListView getConversationList(ChatManager holder) {
        return holder.conversationList;
    }

    static Hashtable getSessions(ChatManager holder) {
        return holder.sessions;
    }

    static ConversationScreen getSessionOf(ChatManager holder, int id) {
        return holder.getSession(id);
    }
}
