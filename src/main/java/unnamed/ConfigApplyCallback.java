/*
 * Reply handler for a chat-settings refetch triggered by long-poll mode 51. It passes the reply to
 * ChatManager.applyConfig for the stored screen.
 */
package unnamed;

final class ConfigApplyCallback implements ResponseListener {
    private final ConversationScreen screen;
    private final ChatManager chat;

    ConfigApplyCallback(ChatManager chat, ConversationScreen screen) {
        this.chat = chat;
        this.screen = screen;
    }

    public void onResult(ApiRequest response, Object result) {
        ChatManager.applyConfig(chat, screen, BoundedBuffer.toHashtable(result));
    }
}
