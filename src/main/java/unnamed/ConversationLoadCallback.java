/*
 * Receives the first conversation page requested by ChatManager.start and adds a session, without
 * notification, for each unread incoming message. It then always asks for a long-poll server, so
 * polling starts even when the page is null or empty.
 */
package unnamed;

import renbebex.Renbebex;

final class ConversationLoadCallback implements PageListener {
    public void onResult(ResultPage result) {
        if (result != null) {
            Message[] posts = (Message[]) result.items;

            if (posts != null) {
                for (int i = 0; i < posts.length; ++i) {
                    Message entry = posts[i];
                    if (!entry.isRead() && !entry.isOutgoing()) {
                        ChatManager.addEntryTo(ChatManager.getInstance(), entry, false);
                    }
                }
            }
        }

        Renbebex.getVK().getLongPollServer(ChatManager.getInstance());
    }
}
