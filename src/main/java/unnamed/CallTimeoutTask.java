package unnamed;

import java.util.TimerTask;

final class CallTimeoutTask extends TimerTask {
    private final MessageSession session;
    private final ConversationScreen sessionHolder;
    private final ChatManager chat;

    CallTimeoutTask(ChatManager chat, MessageSession session, ConversationScreen sessionHolder) {
        this.chat = chat;
        this.session = session;
        this.sessionHolder = sessionHolder;
    }
    
    public void run() {
        session.setComplete(false);
        sessionHolder.triggerReload(chat);
    }
}
