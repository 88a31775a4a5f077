package unnamed;

final class ConfigApplyCallback implements ResponseListener {
    private final ConversationScreen session;
    private final ChatManager chat;

    ConfigApplyCallback(ChatManager chat, ConversationScreen session) {
        this.chat = chat;
        this.session = session;
    }

    public void onResult(ApiRequest response, Object result) {
        ChatManager.applyConfig(chat, session, BoundedBuffer.toHashtable(result));
    }
}
