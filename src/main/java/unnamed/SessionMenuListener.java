/*
 * Dispatches picks from the chat menu that ChatManager builds. It holds the session, chat id,
 * current user id and manager, which the helper listeners read through its static accessors. Id 0
 * opens the member list, 1 opens a text box prefilled with the chat name, 2 opens the friend
 * picker, 3 asks to confirm leaving, and 4 closes the menu and adds the stored user to the chat.
 * The rename, add and leave listeners receive the menu dialog and close it themselves.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

import renbebex.Renbebex;
import renbebex.Strings;

final class SessionMenuListener implements PickListener {
    private final MessageSession session;
    private final int chatId;
    private final int userId;
    private final ChatManager chat;

    SessionMenuListener(ChatManager chat, MessageSession session, int chatId, int userId) {
        this.chat = chat;
        this.session = session;
        this.chatId = chatId;
        this.userId = userId;
    }

    public void onPick(Dialog menu, int id, int x, int y) {
        if (id == 0) {
            final ItemListView list = new ItemListView();
            final FriendListScreen view = new FriendListScreen(new CountRequest(chatId), list);

            list.setListener(new ItemClickListener(this, view));
            view.open();
        } else if (id == 1) {
            TextBoxScreen.show(1024, TextField.ANY, session.getAccount().getName(),
                    new InputListener(this, menu));
        } else if (id == 2) {
            FriendListScreen.show(x, y, false, new SelectionListener(this, menu));
        } else if (id == 3) {
            Dialog.showMessage(Strings.getString(64, '?'),
                    new LeaveChatListener(this, menu));
        } else if (id == 4) {
            DisplayManager.dismiss(menu);
            Renbebex.getVK().addUserToChat(new SelectionTask(this), chatId, userId);
        }
    }

    static MessageSession getSession(SessionMenuListener listener) {
        return listener.session;
    }

    static ChatManager getChat(SessionMenuListener listener) {
        return listener.chat;
    }

    static int getChatId(SessionMenuListener listener) {
        return listener.chatId;
    }

    static int getUserId(SessionMenuListener listener) {
        return listener.userId;
    }
}
