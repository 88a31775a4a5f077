package unnamed;

final class ChatJoinCallback implements FailureListener {
    private final ConversationScreen pending;
    private final MessageSession session;
    private final ChatManager chat;

    ChatJoinCallback(ChatManager chat, ConversationScreen pending, MessageSession session) {
        this.chat = chat;
        this.pending = pending;
        this.session = session;
    }

    public void onResult(ApiRequest response, Object result) {
        ChatManager.applyConfig(chat, pending, BoundedBuffer.toHashtable(result));
        resumeQueue();
    }

    public void onFailure() {
        resumeQueue();
    }

    private void resumeQueue() {
        ChatManager.getQueue(chat).addItem(session.getContent(
                ChatManager.getQueue(chat).getClientWidth(), chat));
    }
}
