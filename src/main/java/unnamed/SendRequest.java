/*
 * send call on the peer-request base, so a message can target a chat_id or a uid through public
 * wrappers of the protected setters. It also puts message, type, title, attachment and
 * forward_messages directly; type is an int here, while SetActivityRequest takes a string type.
 */
package unnamed;

/** messages.send request */
public final class SendRequest extends MessagesPeerRequest
{
    SendRequest() {
        super("send");
    }

    public final SendRequest withChatId(int chatId) {
        return (SendRequest) setChatId(chatId);
    }

    public final SendRequest withUid(int uid) {
        return (SendRequest) setUid(uid);
    }

    public final SendRequest setMessage(String message) {
        return (SendRequest) putParam("message", message);
    }

    public final SendRequest setType(int type) {
        return (SendRequest) putParam("type", type);
    }

    public final SendRequest withTitle(String title) {
        return (SendRequest) putParam("title", title);
    }

    public final SendRequest setAttachment(String attachment) {
        return (SendRequest) putParam("attachment", attachment);
    }

    public final SendRequest setForwardMessages(String forwardMessages) {
        return (SendRequest) putParam("forward_messages", forwardMessages);
    }
}
