package unnamed;

import java.util.Vector;

final class UpdateResultHandler implements ResponseListener {
    private final ConversationScreen session;
    private final ChatMessage entry;
    private final ChatManager chat;

    UpdateResultHandler(ChatManager chat, ConversationScreen session, ChatMessage entry) {
        this.chat = chat;
        this.session = session;
        this.entry = entry;
    }

    public void onResult(ApiRequest response, Object result) {
        final Vector profiles = BoundedBuffer.toVector(result);
        if (!BoundedBuffer.isEmpty(profiles)) {
            final User user = User.fromResponse(profiles)[0];
            final String name = user.getName();

            session.getSession().putIdName(new Integer(user.getId()), name);
            session.getSession().setLabel(name);
            session.triggerReload(chat);

            entry.setSenderName(name, session.getList().getClientWidth());
            session.getList().refreshDeviceStatus();
        }
    }
}
