package unnamed;

import renbebex.Renbebex;

final class ConfirmListener2 implements OkCancelListener {
    private final Dialog dialog;
    private final SessionMenuListener menu;

    ConfirmListener2(SessionMenuListener menu, Dialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }
    
    public void onOk() {
        DisplayManager.dismiss(dialog);
        Renbebex.getVK().removeChatUser(new ConfirmTask(this), SessionMenuListener
                .getPeerId(menu), SessionMenuListener.getFlags(menu));
    }

    public void onCancel() {
    }

    static SessionMenuListener getMenu(ConfirmListener2 listener) {
        return listener.menu;
    }
}
