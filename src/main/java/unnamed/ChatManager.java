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
    private static final ChatManager instance = new ChatManager();

    private int updateTimestamp;

    private String key;
    private String server;

    /** users:sessions */
    private final Hashtable sessions = new Hashtable();
    /** message events:message items */
    private final Hashtable entries = new Hashtable();

    private final ItemListView queue = new ItemListView(Strings.getString(21),
            true);
    private final Task vibrateTask;

    private final SoundPlayer soundPlayer;
    private final Timer timer = new Timer();

    public static void shutdown() {
        for (Enumeration e = instance.sessions.elements(); e.hasMoreElements();) {
            ConversationScreen session = (ConversationScreen) e.nextElement();
            DisplayManager.dismiss(session.getList());
        }
        DisplayManager.dismiss(instance.queue);
        instance.sessions.clear();
        instance.entries.clear();

        instance.queue.reset();
    }

    public static boolean hasSessions() {
        return instance.sessions.size() > 0;
    }

    public static void refreshSessions() {
        for (Enumeration e = instance.sessions.elements(); e.hasMoreElements();) {
            ConversationScreen session = (ConversationScreen) e.nextElement();
            session.triggerReload(instance);
        }
        instance.queue.invalidate();
    }

    public ChatManager() {
        queue.addCommand(ResultCode.OK, 3);
        queue.addCommand(ResultCode.IGNORE, 1);
        queue.addCommand(Commands.cancelCommand, 2);
        queue.setSelectionListener(this);
        queue.setListener(this);

        soundPlayer = new SoundPlayer("/upd.mp3", (byte) 0);
        vibrateTask = new VibrateListener(this);
    }

    private void ensureQueued() {
        if (sessions.isEmpty()) {
            queue.reset();
            queue.addItem(new TextBlock(Strings.getString(118),
                    queue.getClientWidth()));
            queue.setCursorStyle(0);
        }
    }

    public static void addSession(final User account) {
        start();
        instance.addSessionInternal(account, true, null);
    }

    public static void addSessionFromEntry(final Message entry) {
        start();
        instance.addEntry(entry, true);
    }

    public static void start() {
        instance.ensureQueued();
        DisplayManager.show(instance.queue);

        if (instance.sessions.isEmpty()) {
            ExecuteRequest request = new ExecuteRequest(0, "d");
            request.setResultListener(new ConversationLoadCallback());
            request.fetchRange(0, 10);
        }
    }

    private void addEntry(final Message entry, boolean startVibrate) {
        // group chats are keyed by their chat id offset by 2000000000
        addSessionInternal(entry.getChatId() > 0? new User(
            MessageSession.CHAT_BASE + entry.getChatId(), entry.getTitle(), false) :
                entry.getProfile(), startVibrate, entry);
        
        if (entry.getChatId() > 0) {

            final Integer id = new Integer(MessageSession.CHAT_BASE + entry.getChatId());
            ConversationScreen session = (ConversationScreen) instance.sessions.get(id);
            session.getSession().setLabel(entry.getSenderName());
            session.triggerReload(instance);
        }
    }

    private void addSessionInternal(final User account, boolean activate, Message entry) {
        final Integer id = new Integer(account.getId());
        if (!sessions.containsKey(id)) {
            final MessageSession session = new MessageSession(account);
            final ConversationScreen holder = new ConversationScreen(session, entries);

            session.setReady(entry != null && !entry.isRead());
            session.getContent(queue.getClientWidth(), this);
            sessions.put(id, holder);

            if (sessions.size() == 1) {
                queue.reset();
                queue.setCursorStyle(1);
            }

            if (id.intValue() >= MessageSession.CHAT_BASE) {
                Renbebex.getVK().getChat(new ChatJoinCallback(this, holder, session),
                        session.getId());
            } else if (entry != null && !activate) {
                session.deactivate(false);
                session.buildContent(this);
                queue.addItem(session.getContent(queue.getClientWidth(), this));
            } else {
                Renbebex.getVK().getUser(new ConversationInfoCallback(this, session),
                        id.toString());
            }
        }
    }

    public void onResult(final ApiRequest request, final Object result) {
        if ((sessions.isEmpty() && !DisplayManager.isShowing(queue)) ||
                (queue.getValue() != request && request instanceof LongPollRequest)) {
            return;
        }

        if (result instanceof Hashtable) {
            final Hashtable map = (Hashtable) result;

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
                if (!updates.isEmpty()) {
                    final StringBuffer pending = new StringBuffer();
                    for (int i = 0; i < updates.size(); ++i) {
                        final Vector entry = (Vector) updates.elementAt(i);
                        final int mode = BoundedBuffer.toInt(entry.elementAt(0), -1);
                        if (mode > 0 && mode < 4) {
                            final Integer id = new Integer(BoundedBuffer.toInt(entry.elementAt(1), 0));
                            if (entries.containsKey(id)) {
                                final ChatMessage item = (ChatMessage) entries.get(id);
                                final int flags = BoundedBuffer.toInt(entry.elementAt(2), 0);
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
                                if (mode > 1 && entry.size() > 3) {
                                    final Integer sessionId = new Integer(BoundedBuffer.toInt(
                                            entry.elementAt(3), 0));
                                    if (sessions.containsKey(sessionId)) {
                                        final ConversationScreen session =
                                            (ConversationScreen) sessions.get(sessionId);
                                        session.getList().refreshDeviceStatus();
                                    }
                                }
                            }
                        } else if (mode == 4) {
                            // new message
                            final Integer sessionId = new Integer(BoundedBuffer.toInt(
                                    entry.elementAt(3), 0));

                            if (!sessions.containsKey(sessionId) && DisplayManager.isShowing(queue)) {
                                addSessionInternal(new User(sessionId.intValue(),
                                        (String) entry.elementAt(5), false), true, null);
                            }

                            final ChatMessage item = new ChatMessage(entry);
                            Integer key = new Integer(item.getId());

                            if (!entries.containsKey(key) && sessions.containsKey(sessionId)) {
                                final ConversationScreen session = (ConversationScreen) sessions.get(sessionId);
                                final ItemListView list = session.getList();
                                final int width = list.getClientWidth();
                                list.suspendRepaint();

                                final Integer fromId = item.getFromId();
                                if (fromId != null) {
                                    if (session.getSession().hasIdName(fromId)) {
                                        String name = session.getSession().getIdName(fromId);
                                        item.setSenderName(name, width);

                                        session.getSession().setLabel(name);
                                        session.triggerReload(this);
                                    } else {
                                        Renbebex.getVK().getUser(new UpdateResultHandler(this,
                                                session, item), String.valueOf(fromId), true);
                                    }
                                }
                                entries.put(key, item);
                                session.getSession().addPendingId(key);

                                final Vector pending2 = session.getPendingItems();
                                if (!pending2.isEmpty()) {
                                    SwitchableTile view = (SwitchableTile) pending2.elementAt(0);
                                    view.setDelegate(item.createView(width));
                                    view.setValue(item);

                                    pending2.removeElementAt(0);
                                    list.invalidate();
                                } else {
                                    list.addItem(item.createView(width));
                                }

                                int rowheight = list.getTextRowHeight(),
                                    index = list.getItemCount();
                                if (rowheight >= index - 2) {
                                    list.selectIndex(index - 1);
                                }
                                list.resumeRepaint();
                                
                                if (!item.hasFlag(2)) {
                                    if (!DisplayManager.isShowing(list)) {
                                        session.getSession().setReady(true);
                                        session.getSession().buildContent(this);
                                        queue.refreshDeviceStatus();                                        
                                        session.addSelectedId(item.getId());
                                        if (!QuickMenu.defaultItem.hasText()) {
                                            QuickMenu.defaultItem.setText(Strings.getString(72));
                                        }
                                    } else {
                                        pending.append(item.getId()).append(',');
                                    }
                                    Renbebex.getTaskThread().enqueue(vibrateTask);
                                }
                            }
                        } else if (mode == 51) {
                            final ConversationScreen session = getSession(BoundedBuffer.toInt(entry.elementAt(1), 0) + MessageSession.CHAT_BASE);
                            if (session != null && BoundedBuffer.toInt(entry.elementAt(2), -1) == 0) {
                                Renbebex.getVK().getChat(new ConfigApplyCallback(this, session), session.getSession().getId());
                            }
                        } else switch (mode) {
                            case 8:
                            case 9:
                            case 61: {
                                final Integer id = new Integer(Math.abs(BoundedBuffer.toInt(entry.elementAt(1), 0)));
                                if (sessions.containsKey(id)) {
                                    ConversationScreen holder = (ConversationScreen) sessions.get(id);
                                    MessageSession sess = holder.getSession();

                                    if (mode == 61) {
                                        if (sess.getTimer() != null) {
                                            sess.getTimer().cancel();
                                            sess.setTimer(null);
                                        }
                                        
                                        sess.setComplete(BoundedBuffer.toInt(entry.elementAt(2), 0) == 1);
                                        if (sess.isComplete()) {
                                            sess.setTimer(new CallTimeoutTask(this, sess, holder));
                                            timer.schedule(sess.getTimer(), 6000);
                                        }
                                    } else {
                                        sess.getAccount().setOnline(mode == 8);
                                    }

                                    holder.triggerReload(this);
                                    queue.refreshDeviceStatus();
                                }
                                break;
                            }
                        }
                    }

                    if (pending.length() > 0) {
                        Renbebex.getVK().markAsRead(null, pending.toString(), true);
                    }
                }
            }

            LongPollRequest lpr = new LongPollRequest(Renbebex.getVK(), new Url("http://").append(
                    server).append("?act=a_check&key=").append(key).append("&ts=").append(
                    updateTimestamp).append("&wait=").append(25).append("&mode=2"), this);
            queue.setValue(lpr);
            Renbebex.getVK().enqueue(lpr);
        } else if (result instanceof String) {
            DisplayManager.showAlert("Can't connect to long poll server: "
                    + RecordStoreWrapper.between((String) result, "<title>", "</title>"));
        }
    }

    public void onResult(UiScreen disp, ResultCode cmd) {
        if (disp == queue) {
            if (cmd == ResultCode.OK) {
                DisplayManager.dismiss(queue);
            } else if (queue.getItemCount() > 0) {
                Object tag = queue.getSelectedItem().getData();
                if (tag instanceof MessageSession) {
                    final MessageSession session = (MessageSession) tag;

                    if (cmd == ResultCode.IGNORE) {
                        queue.suspendRepaint();
                        queue.removeItemAt(queue.getTextRowHeight());
                        sessions.remove(new Integer(session.getAccount().getId()));
                        ensureQueued();

                        final Vector pendingIds = session.getPendingIds();
                        for (int i = pendingIds.size() - 1; i >= 0; --i) {
                            entries.remove(pendingIds.elementAt(i));
                        }
                        queue.resumeRepaint();
                        updateState();
                    } else if (cmd == Commands.cancelCommand) {
                        final int mx = queue.getWidth() / 2, my = queue.getHeight();
                        if (session.isActive()) {
                            final int userId = session.getId();
                            final int accountId = Renbebex.getVK().getUserId();
                            Vector v = new Vector();

                            v.addElement(new Label(Icons.main.getIcon(2),
                                    Strings.getString(195), 0));

                            if (session.isExpanded()) {
                                v.addElement(new Label(Icons.blank.getIcon(3),
                                        Strings.getString(66), 2));
                                v.addElement(new Label(Icons.blank.getIcon(4),
                                        Strings.getString(65), 1)); // Change name
                                v.addElement(new Label(Icons.blank.getIcon(6),
                                        Strings.getString(222), 3));
                            }

                            Dialog.showVector(mx, my, v, new SessionMenuListener(this,
                                    session, userId, accountId));
                        } else {
                            session.getQueue().showMenu(mx, my);
                        }
                    }
                }
            }
        }
    }

    public void onItemActivated(ItemListView list, Widget item, int index, int x,
                                int y, int clickX, int clickY, boolean hold) {
        final Object tag = item.getData();
        if (!(tag instanceof MessageSession)) {
            return;
        }

        int id = ((MessageSession) tag).getAccount().getId();
        final Integer key = new Integer(id);

        final ConversationScreen holder = (ConversationScreen) sessions.get(key);
        if (!holder.isInitialized()) {
            holder.updateSlot(5);
        }
        if (holder.getSession().isReady()) {
            String selectedIds = holder.getSelectedIds();
            if (selectedIds.length() > 0) {
                Renbebex.getVK().markAsRead(null, selectedIds, true);
            }
            holder.clearSelectedIds();

            holder.getSession().setReady(false);
            holder.getSession().buildContent(this);
        }
        queue.refreshDeviceStatus();

        DisplayManager.show(holder.getList());
        updateState();
    }

    private void updateState() {
        for (Enumeration e = sessions.elements(); e.hasMoreElements();) {
            ConversationScreen holder = (ConversationScreen) e.nextElement();
            if (holder.getSession().isReady()) {
                return;
            }
        }

        QuickMenu.defaultItem.invalidate();
        Renbebex.getMainMenu().refreshDeviceStatus();
    }

    public void onItemDisplayed(ItemListView list, Widget item, int index, int x,
                                int y, int clickX, int clickY) {
    }

    public void accept(Widget item) {
        queue.invalidate();
    }

    private ConversationScreen getSession(int id) {
        return (ConversationScreen) sessions.get(new Integer(id));
    }

    static SoundPlayer getSoundPlayer(ChatManager holder) {
        return holder.soundPlayer;
    }

    static ChatManager getInstance() { return instance; }

    static void addEntryTo(ChatManager holder, Message entry, boolean activate) {
        holder.addEntry(entry, false);
    }

    static void applyConfig(ChatManager holder, ConversationScreen session, Hashtable conf) {
        if (conf != null) {
            ChatInfo info = new ChatInfo(conf);

            MessageSession sess = session.getSession();
            int initiator = Renbebex.getVK().getUserId();

            sess.getAccount().setName(info.getTitle());
            sess.setHidden(info.getAdminId() == initiator);
            sess.setExpanded(info.getUsers().contains(new Integer(initiator)));

            session.triggerReload(holder);
        }
    }

    static ItemListView getQueue(ChatManager holder) {
        return holder.queue;
    }

    static Hashtable getSessions(ChatManager holder) {
        return holder.sessions;
    }

    static ConversationScreen getSessionOf(ChatManager holder, int id) {
        return holder.getSession(id);
    }
}
