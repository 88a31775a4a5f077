package unnamed;

/** messages.getChatUsers request */
public final class GetChatUsersRequest extends MessagesPeerRequest
{
    GetChatUsersRequest() {
        super("getChatUsers");
    }

    public final GetChatUsersRequest setChatId4(int chatId) {
        return (GetChatUsersRequest) setChatId(chatId);
    }

    public final GetChatUsersRequest setFields(String fields) {
        return (GetChatUsersRequest) putParam("fields", fields);
    }
}
