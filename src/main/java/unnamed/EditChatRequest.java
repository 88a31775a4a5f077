/*
 * Builds an editChat call by passing that name to the peer-request base and adding chainable
 * setters that put chat_id and title.
 */
package unnamed;

/** messages.editChat request */
public final class EditChatRequest extends MessagesPeerRequest
{
    EditChatRequest() {
        super("editChat");
    }

    public final EditChatRequest withChatId(int chatId) {
        return (EditChatRequest) setChatId(chatId);
    }

    public final EditChatRequest withTitle(String title) {
        return (EditChatRequest) putParam("title", title);
    }
}
