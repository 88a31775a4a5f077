/*
 * Handles the reply to the group-chat lookup that ChatManager starts when it adds a chat session.
 * On success it applies the returned chat settings to the screen. On success or failure it appends
 * the session's row to the conversation list, so the row appears in both cases.
 */
package unnamed;

final class ChatJoinCallback implements FailureListener {
    private final ConversationScreen screen;
    private final MessageSession session;
    private final ChatManager chat;

    ChatJoinCallback(ChatManager chat, ConversationScreen screen, MessageSession session) {
        this.chat = chat;
        this.screen = screen;
        this.session = session;
    }

    public void onResult(ApiRequest response, Object result) {
        ChatManager.applyConfig(chat, screen, BoundedBuffer.toHashtable(result));
        addRow();
    }

    public void onFailure() {
        addRow();
    }

    private void addRow() {
        ChatManager.getConversationList(chat).addItem(session.getContent(
                ChatManager.getConversationList(chat).getClientWidth(), chat));
    }
}
