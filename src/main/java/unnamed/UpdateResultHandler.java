/*
 * Fills in the sender name of a new long-poll message once the sender's profile arrives. It caches
 * the name by id in the session so later messages from that sender skip the lookup. It also
 * records the last sender, reloads the screen and redraws the message. An empty reply changes
 * nothing.
 */
package unnamed;

import java.util.Vector;

final class UpdateResultHandler implements ResponseListener {
    private final ConversationScreen screen;
    private final ChatMessage item;
    private final ChatManager chat;

    UpdateResultHandler(ChatManager chat, ConversationScreen screen, ChatMessage item) {
        this.chat = chat;
        this.screen = screen;
        this.item = item;
    }

    public void onResult(ApiRequest response, Object result) {
        final Vector profiles = BoundedBuffer.toVector(result);
        if (!BoundedBuffer.isEmpty(profiles)) {
            final User user = User.fromResponse(profiles)[0];
            final String name = user.getName();

            screen.getSession().putIdName(new Integer(user.getId()), name);
            screen.getSession().setLastSender(name);
            screen.triggerReload(chat);

            item.setSenderName(name, screen.getList().getClientWidth());
            screen.getList().refresh();
        }
    }
}
