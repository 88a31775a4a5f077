/*
 * Runs when the leave-chat request reports back. It marks the menu's session as no longer a member
 * and reloads that session's screen. It reaches the session, manager and id through the
 * LeaveChatListener that created it.
 */
package unnamed;

final class ConfirmTask extends IntEventListener {
    private final LeaveChatListener confirm;

    ConfirmTask(LeaveChatListener confirm) {
        this.confirm = confirm;
    }

    public void onEvent(ApiRequest response) {
        SessionMenuListener.getSession(LeaveChatListener.getMenu(confirm))
                .setMember(false);

        final ConversationScreen holder = ChatManager.getSessionOf(
                SessionMenuListener.getChat(LeaveChatListener.getMenu(confirm)),
                SessionMenuListener.getSession(LeaveChatListener
                .getMenu(confirm)).getAccount().getId());
        holder.triggerReload(SessionMenuListener.getChat(LeaveChatListener
                .getMenu(confirm)));
    }
}
