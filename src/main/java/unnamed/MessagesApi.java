package unnamed;

/** Factory for messages requests */
public final class MessagesApi
{
    public static SendRequest send() {
        return new SendRequest();
    }

    public static MessagesPeerRequest setMidRequest() {
        return new MessagesPeerRequest();
    }

    public static SetActivityRequest search() {
        return new SetActivityRequest();
    }

    public static GetByIdRequest get() {
        return new GetByIdRequest();
    }

    public static GetByIdRequest getDialogs() {
        return new GetByIdRequest("get");
    }

    public static GetByIdRequest getHistory() {
        return new GetByIdRequest("getDialogs");
    }

    public static GetHistoryRequest getChatRequest() {
        return new GetHistoryRequest();
    }

    public static SearchRequest getLastRequest() {
        return new SearchRequest();
    }

    public static ApiRequest3 getCurrentUser() {
        return new MessagesRequest2("getLongPollServer");
    }

    public static MessagesPeerRequest newPeerRequest() {
        return new MessagesPeerRequest("deleteDialog");
    }

    public static MarkAsReadRequest newIdsRequest() {
        return new MarkAsReadRequest();
    }

    public static MessagesRequest2 newBaseRequest() {
        return new MessagesRequest2();
    }

    public static GetChatUsersRequest getUsersRequest() {
        return new GetChatUsersRequest();
    }

    public static MessagesPeerRequest getHistoryRequest() {
        return new MessagesPeerRequest("addChatUser");
    }

    public static EditChatRequest getDialogsRequest() {
        return new EditChatRequest();
    }

    public static MessagesPeerRequest getPeerRequest() {
        return new MessagesPeerRequest("removeChatUser");
    }

    public static GetChatRequest getChatInfo() {
        return new GetChatRequest();
    }
}
