package unnamed;

/** Base class for messages.* requests; created without arguments it is messages.createChat */
public class MessagesBaseRequest extends ApiCall
{
    public MessagesBaseRequest(String methodName) {
        super("messages." + methodName);
    }

    /**
     * Package-private: outside code names a method explicitly.
     */
    MessagesBaseRequest() {
        this("createChat");
    }

    /**
     * The string is sent as given, so callers join the ids themselves.
     */
    public MessagesBaseRequest setUids(String uids) {
        return (MessagesBaseRequest) putParam("uids", uids);
    }

    public MessagesBaseRequest setTitle(String title) {
        return (MessagesBaseRequest) putParam("title", title);
    }
}
