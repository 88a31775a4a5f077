/*
 * Shared setters for note calls that write content. The name reaches NotesRequest, which prefixes
 * "notes.", so the no-argument constructor gives "notes.createComment". The protected final
 * setters for title, text, privacy and comment_privacy are made public by subclasses such as
 * NotesAddRequest under their own types. The message and reply_to setters are public here, for the
 * comment call that the factory builds directly from this class.
 */
package unnamed;

/** Base class for notes.add/edit/createComment requests; created without arguments it is notes.createComment */
public class NotesCreateCommentBase extends NotesDeleteCommentBase
{
    public NotesCreateCommentBase(String methodName) {
        super(methodName);
    }

    NotesCreateCommentBase() {
        super("createComment");
    }

    protected final NotesCreateCommentBase setTitle(String title) {
        return (NotesCreateCommentBase) putParam("title", title);
    }

    protected final NotesCreateCommentBase setText(String text) {
        return (NotesCreateCommentBase) putParam("text", text);
    }

    protected final NotesCreateCommentBase setPrivacy(int privacy) {
        return (NotesCreateCommentBase) putParam("privacy", privacy);
    }

    protected final NotesCreateCommentBase setCommentPrivacy(int commentPrivacy) {
        return (NotesCreateCommentBase) putParam("comment_privacy", commentPrivacy);
    }

    /**
     * Publishes the owner_id and nid setters inherited from NotesRequest and
     * NotesDeleteCommentBase.
     */
    public NotesCreateCommentBase withOwnerId(int ownerId) {
        return (NotesCreateCommentBase) setOwnerId(ownerId);
    }

    public NotesCreateCommentBase withNid(int nid) {
        return (NotesCreateCommentBase) setNid(nid);
    }

    public NotesCreateCommentBase setMessage(String message) {
        return (NotesCreateCommentBase) putParam("message", message);
    }

    public NotesCreateCommentBase setReplyTo(int replyTo) {
        return (NotesCreateCommentBase) putParam("reply_to", replyTo);
    }
}
