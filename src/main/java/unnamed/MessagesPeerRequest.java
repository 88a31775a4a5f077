package unnamed;

/** Base class for messages.* requests addressed to a user, chat or message; created without arguments it is messages.delete */
public class MessagesPeerRequest extends MessagesBaseRequest
{
    public MessagesPeerRequest(String methodName) {
        super(methodName);
    }

    /**
     * Package-private, so outside code reaches this type through a subclass or factory.
     */
    MessagesPeerRequest() {
        super("delete");
    }

    /**
     * Protected. Subclasses re-expose chat_id and uid with narrowed return types.
     */
    protected MessagesPeerRequest setChatId(int chatId) {
        return (MessagesPeerRequest) putParam("chat_id", chatId);
    }

    protected MessagesPeerRequest setUid(int uid) {
        return (MessagesPeerRequest) putParam("uid", uid);
    }

    /**
     * Public and final, so every subclass shares this mid setter returning the base type.
     */
    public final MessagesPeerRequest setMid(int messageId) {
        return (MessagesPeerRequest) putParam("mid", messageId);
    }
}
