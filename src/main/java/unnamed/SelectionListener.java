package unnamed;

import renbebex.Renbebex;

final class SelectionListener implements ResultCallback2 {
    private final ActionMenu dialog;
    private final SessionMenuListener menu;

    SelectionListener(SessionMenuListener menu, ActionMenu dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }
    
    public void onSelect(User account) {
        Dispatcher.dismiss(dialog);
        Renbebex.getVK().addUserToChat(null, SessionMenuListener
                .getPeerId(menu), account.getId());
    }
}
