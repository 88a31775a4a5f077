/*
 * Each call returns a new request builder for one messages.* API method, so each caller sets its
 * own parameters before sending. Several methods share one request class and differ only by the
 * method name they pass in: get and getDialogs use GetByIdRequest, and deleteDialog, addChatUser
 * and removeChatUser use MessagesPeerRequest.
 */
package unnamed;

/** Factory for messages requests */
public final class MessagesApi
{
    public static SendRequest send() {
        return new SendRequest();
    }

    public static MessagesPeerRequest delete() {
        return new MessagesPeerRequest();
    }

    public static SetActivityRequest setActivity() {
        return new SetActivityRequest();
    }

    public static GetByIdRequest getById() {
        return new GetByIdRequest();
    }

    public static GetByIdRequest get() {
        return new GetByIdRequest("get");
    }

    public static GetByIdRequest getDialogs() {
        return new GetByIdRequest("getDialogs");
    }

    public static GetHistoryRequest getHistory() {
        return new GetHistoryRequest();
    }

    public static SearchRequest search() {
        return new SearchRequest();
    }

    /**
     * Built on MessagesBaseRequest, so it names messages.getLongPollServer. The ApiCall return
     * type hides the uids and title setters.
     */
    public static ApiCall getLongPollServer() {
        return new MessagesBaseRequest("getLongPollServer");
    }

    public static MessagesPeerRequest deleteDialog() {
        return new MessagesPeerRequest("deleteDialog");
    }

    public static MarkAsReadRequest markAsRead() {
        return new MarkAsReadRequest();
    }

    /**
     * The no-argument MessagesBaseRequest constructor names messages.createChat, which is then
     * filled through setUids and setTitle.
     */
    public static MessagesBaseRequest createChat() {
        return new MessagesBaseRequest();
    }

    public static GetChatUsersRequest getChatUsers() {
        return new GetChatUsersRequest();
    }

    public static MessagesPeerRequest addChatUser() {
        return new MessagesPeerRequest("addChatUser");
    }

    public static EditChatRequest editChat() {
        return new EditChatRequest();
    }

    public static MessagesPeerRequest removeChatUser() {
        return new MessagesPeerRequest("removeChatUser");
    }

    public static GetChatRequest getChat() {
        return new GetChatRequest();
    }
}
