package unnamed;

/** messages.setActivity request */
public final class SetActivityRequest extends MessagesPeerRequest
{
    SetActivityRequest() {
        super("setActivity");
    }

    public final SetActivityRequest setChatId7(int chatId) {
        return (SetActivityRequest) setChatId(chatId);
    }

    public final SetActivityRequest setUid3(int uid) {
        return (SetActivityRequest) setUid(uid);
    }

    public final SetActivityRequest setType(String type) {
        return (SetActivityRequest) putParam("type", type);
    }
}
