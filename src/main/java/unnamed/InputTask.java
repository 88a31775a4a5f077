/*
 * Runs when the chat rename request reports back. It sets the account name to the entered text and
 * reloads the session's screen, which it finds by account id in ChatManager through the
 * InputListener and SessionMenuListener chain.
 */
package unnamed;

final class InputTask extends IntEventListener {
    private final String text;
    private final InputListener input;

    InputTask(InputListener input, String text) {
        this.input = input;
        this.text = text;
    }

    public void onEvent(ApiRequest response) {
        SessionMenuListener.getSession(InputListener.getMenu(input)).getAccount()
                .setName(text);
        final ConversationScreen holder = ChatManager.getSessionOf(
                SessionMenuListener.getChat(InputListener.getMenu(input)),
                SessionMenuListener.getSession(InputListener.getMenu(input))
                .getAccount().getId());

        holder.triggerReload(SessionMenuListener.getChat(InputListener
                .getMenu(input)));
    }
}
