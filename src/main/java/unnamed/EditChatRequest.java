package unnamed;

/** messages.editChat request */
public final class EditChatRequest extends MessagesPeerRequest
{
    EditChatRequest() {
        super("editChat");
    }

    public final EditChatRequest setChatId2(int chatId) {
        return (EditChatRequest) setChatId(chatId);
    }

    public final EditChatRequest setTitle2(String title) {
        return (EditChatRequest) putParam("title", title);
    }
}
