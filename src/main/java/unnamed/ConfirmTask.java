package unnamed;

final class ConfirmTask extends IntEventListener {
    private final ConfirmListener2 confirm;

    ConfirmTask(ConfirmListener2 confirm) {
        this.confirm = confirm;
    }

    public void onEvent(ApiRequest response) {
        SessionMenuListener.getSession(ConfirmListener2.getMenu(confirm))
                .setExpanded(false);

        final ConversationScreen holder = ChatManager.getSessionOf(
                SessionMenuListener.getChat(ConfirmListener2.getMenu(confirm)),
                SessionMenuListener.getSession(ConfirmListener2
                .getMenu(confirm)).getAccount().getId());
        holder.triggerReload(SessionMenuListener.getChat(ConfirmListener2
                .getMenu(confirm)));
    }
}
