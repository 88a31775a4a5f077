package unnamed;

/** Base class for messages.* requests; created without arguments it is messages.createChat */
public class MessagesRequest2 extends ApiRequest3
{
    public MessagesRequest2(String methodName) {
        super("messages." + methodName);
    }

    MessagesRequest2() {
        this("createChat");
    }

    public MessagesRequest2 setUids(String uids) {
        return (MessagesRequest2) putParam("uids", uids);
    }

    public MessagesRequest2 setTitle(String title) {
        return (MessagesRequest2) putParam("title", title);
    }
}
