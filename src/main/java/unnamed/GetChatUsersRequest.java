/*
 * getChatUsers call on the peer-request base; chat_id comes from the inherited protected setter,
 * while fields is put directly as a string.
 */
package unnamed;

/** messages.getChatUsers request */
public final class GetChatUsersRequest extends MessagesPeerRequest
{
    GetChatUsersRequest() {
        super("getChatUsers");
    }

    public final GetChatUsersRequest withChatId(int chatId) {
        return (GetChatUsersRequest) setChatId(chatId);
    }

    public final GetChatUsersRequest setFields(String fields) {
        return (GetChatUsersRequest) putParam("fields", fields);
    }
}
