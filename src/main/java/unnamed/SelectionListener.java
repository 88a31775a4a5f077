/*
 * Handles a friend picked to join a chat. It closes the chat menu and asks the server to add that
 * user, passing no result handler.
 */
package unnamed;

import renbebex.Renbebex;

final class SelectionListener implements UserPickListener {
    private final Dialog dialog;
    private final SessionMenuListener menu;

    SelectionListener(SessionMenuListener menu, Dialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }
    
    public void onSelect(User user) {
        DisplayManager.dismiss(dialog);
        Renbebex.getVK().addUserToChat(null, SessionMenuListener
                .getChatId(menu), user.getId());
    }
}
