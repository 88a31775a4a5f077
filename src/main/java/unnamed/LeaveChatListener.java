/*
 * Confirmation for leaving a chat. OK closes the chat menu dialog and asks the server to remove
 * the current user, and ConfirmTask clears membership once the request reports back. Cancel does
 * nothing and leaves the menu open.
 */
package unnamed;

import renbebex.Renbebex;

final class LeaveChatListener implements OkCancelListener {
    private final Dialog dialog;
    private final SessionMenuListener menu;

    LeaveChatListener(SessionMenuListener menu, Dialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }
    
    public void onOk() {
        DisplayManager.dismiss(dialog);
        Renbebex.getVK().removeChatUser(new ConfirmTask(this), SessionMenuListener
                .getChatId(menu), SessionMenuListener.getUserId(menu));
    }

    public void onCancel() {
    }

    static SessionMenuListener getMenu(LeaveChatListener listener) {
        return listener.menu;
    }
}
