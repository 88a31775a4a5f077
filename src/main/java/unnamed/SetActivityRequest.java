/*
 * setActivity call that publishes the inherited chat_id and uid setters and puts a string type,
 * each setter casting back so calls chain.
 */
package unnamed;

/** messages.setActivity request */
public final class SetActivityRequest extends MessagesPeerRequest
{
    SetActivityRequest() {
        super("setActivity");
    }

    public final SetActivityRequest withChatId(int chatId) {
        return (SetActivityRequest) setChatId(chatId);
    }

    public final SetActivityRequest withUid(int uid) {
        return (SetActivityRequest) setUid(uid);
    }

    public final SetActivityRequest setType(String type) {
        return (SetActivityRequest) putParam("type", type);
    }
}
