/*
 * Receives the rename text entered from the chat menu. It closes the menu dialog and, for
 * non-empty text, asks the server to rename the chat. InputTask applies the new name locally once
 * the request reports back.
 */
package unnamed;

import renbebex.Renbebex;

final class InputListener implements ResultCallback {
    private final Dialog dialog;
    private final SessionMenuListener menu;

    InputListener(SessionMenuListener menu, Dialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }

    public void onResult(String value, Object[] args) {
        DisplayManager.dismiss(dialog);
        if (value.length() > 0) {
            Renbebex.getVK().renameChat(new InputTask(this, value), SessionMenuListener
                                       .getChatId(menu), value);
        }
    }

    static SessionMenuListener getMenu(InputListener listener) {
        return listener.menu;
    }
}
