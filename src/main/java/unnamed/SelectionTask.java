/*
 * Runs when the request to add the stored user id to the chat reports back. It marks the session
 * as a member and reloads that session's screen.
 */
package unnamed;

final class SelectionTask extends IntEventListener {
    private final SessionMenuListener menu;

    SelectionTask(SessionMenuListener menu) {
        this.menu = menu;
    }
    
    public void onEvent(ApiRequest response) {
        SessionMenuListener.getSession(menu).setMember(true);
        
        final ConversationScreen holder = ChatManager.getSessionOf(
                SessionMenuListener.getChat(menu),
                SessionMenuListener.getSession(menu)
                .getAccount().getId());
        holder.triggerReload(SessionMenuListener.getChat(menu));
    }
}
