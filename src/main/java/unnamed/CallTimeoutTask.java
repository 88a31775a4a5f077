/*
 * Timer task that clears a session's typing flag and reloads its conversation screen, so the
 * typing indicator goes away unless a newer typing event cancels this task first.
 */
package unnamed;

import java.util.TimerTask;

final class CallTimeoutTask extends TimerTask {
    private final MessageSession session;
    private final ConversationScreen screen;
    private final ChatManager chat;

    CallTimeoutTask(ChatManager chat, MessageSession session, ConversationScreen screen) {
        this.chat = chat;
        this.session = session;
        this.screen = screen;
    }
    
    public void run() {
        session.setTyping(false);
        screen.triggerReload(chat);
    }
}
