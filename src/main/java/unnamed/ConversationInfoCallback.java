/*
 * Completes adding a one-to-one session after ChatManager requests the user's profile. When the
 * reply holds at least two vectors, the first profile together with the first element of the
 * second vector update the account of the matching session, which is then marked inactive and
 * reloaded. Every call appends the session's row once, including on failure and when no session
 * matches the returned id.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

final class ConversationInfoCallback implements FailureListener {
    private final MessageSession session;
    private final ChatManager chat;

    ConversationInfoCallback(ChatManager chat, MessageSession session) {
        this.chat = chat;
        this.session = session;
    }

    private void addRow() {
        ChatManager.getConversationList(chat).addItem(session.getContent(
                ChatManager.getConversationList(chat).getClientWidth(), chat));
    }

    public void onResult(ApiRequest response, Object result) {
        Vector data;

        // Fewer than two elements skips the update, but the row is still added below.
        if (BoundedBuffer.lengthOf(data = BoundedBuffer.toVector(result)) > 1) {
            Vector profiles = BoundedBuffer.toVector(data.elementAt(0));
            Vector parts = BoundedBuffer.toVector(data.elementAt(1));

            Integer id = User.getUid((Hashtable)profiles.elementAt(0));
            if (ChatManager.getSessions(chat).containsKey(id)) {
                ConversationScreen holder = (ConversationScreen)
                    ChatManager.getSessions(chat).get(id);
                MessageSession sess = holder.getSession();

                sess.setActive(false);
                sess.getAccount().updateFrom((Hashtable) profiles.elementAt(0),
                        (Hashtable) parts.elementAt(0));

                holder.triggerReload(chat);
                ChatManager.getConversationList(chat).invalidate();
            }
        }
        addRow();
    }

    public void onFailure() {
        addRow();
    }
}
