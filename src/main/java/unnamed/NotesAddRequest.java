/*
 * notes.add call: the name "add" gets its "notes." prefix in NotesRequest, and the four setters
 * wrap the protected title, text, privacy and comment_privacy setters of NotesCreateCommentBase
 * under this class's type.
 */
package unnamed;

/** notes.add request */
public final class NotesAddRequest extends NotesCreateCommentBase
{
    NotesAddRequest() {
        super("add");
    }

    public final NotesAddRequest withTitle(String title) {
        return (NotesAddRequest) setTitle(title);
    }

    public final NotesAddRequest withText(String text) {
        return (NotesAddRequest) setText(text);
    }

    public final NotesAddRequest withPrivacy(int privacy) {
        return (NotesAddRequest) setPrivacy(privacy);
    }

    public final NotesAddRequest withCommentPrivacy(int commentPrivacy) {
        return (NotesAddRequest) setCommentPrivacy(commentPrivacy);
    }
}
