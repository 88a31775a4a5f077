package unnamed;

/** messages.getHistory request */
public final class GetHistoryRequest extends MessagesPeerRequest
{
    GetHistoryRequest() {
        super("getHistory");
    }

    public final GetHistoryRequest setChatId5(int chatId) {
        return (GetHistoryRequest) setChatId(chatId);
    }

    public final GetHistoryRequest setStartMessageId(int startMessageId) {
        return (GetHistoryRequest) setUid(startMessageId);
    }

    public final GetHistoryRequest setOffset9(int offset) {
        return (GetHistoryRequest) setOffset(offset);
    }

    public final GetHistoryRequest setCount9(int count) {
        return (GetHistoryRequest) setCount(count);
    }
}
