package unnamed;

import javax.microedition.lcdui.TextField;

import renbebex.Renbebex;
import renbebex.Strings;

final class SessionMenuListener implements PickListener {
    private final MessageSession session;
    private final int peerId;
    private final int flags;
    private final ChatManager chat;

    SessionMenuListener(ChatManager chat, MessageSession session, int peerId, int flags) {
        this.chat = chat;
        this.session = session;
        this.peerId = peerId;
        this.flags = flags;
    }

    public void onPick(Dialog menu, int id, int x, int y) {
        if (id == 0) {
            final ItemListView list = new ItemListView();
            final FriendListScreen view = new FriendListScreen(new CountRequest(peerId), list);

            list.setListener(new ItemClickListener(this, view));
            view.open();
        } else if (id == 1) {
            TextBoxScreen.show(1024, TextField.ANY, session.getAccount().getName(),
                    new InputListener(this, menu));
        } else if (id == 2) {
            FriendListScreen.show(x, y, false, new SelectionListener(this, menu));
        } else if (id == 3) {
            Dialog.showMessage(Strings.getString(64, '?'),
                    new ConfirmListener2(this, menu));
        } else if (id == 4) {
            DisplayManager.dismiss(menu);
            Renbebex.getVK().addUserToChat(new SelectionTask(this), peerId, flags);
        }
    }

    static MessageSession getSession(SessionMenuListener listener) {
        return listener.session;
    }

    static ChatManager getChat(SessionMenuListener listener) {
        return listener.chat;
    }

    static int getPeerId(SessionMenuListener listener) {
        return listener.peerId;
    }

    static int getFlags(SessionMenuListener listener) {
        return listener.flags;
    }
}
