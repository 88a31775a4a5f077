package unnamed;

import java.util.Hashtable;

final class ConfigApplyCallback implements ResponseListener {
    private final ConversationScreen session;
    private final ChatManager chat;

    ConfigApplyCallback(ChatManager chat, ConversationScreen session) {
        this.chat = chat;
        this.session = session;
    }

    public void onResult(ApiRequest response, Object result) {
        Hashtable config = BoundedBuffer.toHashtable(result);
        ChatManager.applyConfig(chat, session, config);
    }
}
