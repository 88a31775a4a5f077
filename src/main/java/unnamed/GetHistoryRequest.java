/*
 * getHistory call that publishes the inherited chat_id, uid, offset and count setters under its
 * own type, so a chain such as withUid(5).withCount(20) keeps returning GetHistoryRequest.
 */
package unnamed;

/** messages.getHistory request */
public final class GetHistoryRequest extends MessagesPeerRequest
{
    GetHistoryRequest() {
        super("getHistory");
    }

    public final GetHistoryRequest withChatId(int chatId) {
        return (GetHistoryRequest) setChatId(chatId);
    }

    public final GetHistoryRequest withUid(int uid) {
        return (GetHistoryRequest) setUid(uid);
    }

    public final GetHistoryRequest withOffset(int offset) {
        return (GetHistoryRequest) setOffset(offset);
    }

    public final GetHistoryRequest withCount(int count) {
        return (GetHistoryRequest) setCount(count);
    }
}
