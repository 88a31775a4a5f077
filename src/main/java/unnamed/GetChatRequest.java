/*
 * getChat call on the peer-request base, with one chainable setter that puts chat_id.
 */
package unnamed;

/** messages.getChat request */
public final class GetChatRequest extends MessagesPeerRequest
{
    GetChatRequest() {
        super("getChat");
    }

    public final GetChatRequest withChatId(int chatId) {
        return (GetChatRequest) setChatId(chatId);
    }
}
