package unnamed;

/** notes.add request */
public final class NotesAddRequest extends NotesCreateCommentBase
{
    NotesAddRequest() {
        super("add");
    }

    public final NotesAddRequest setTitle4(String title) {
        return (NotesAddRequest) setTitle(title);
    }

    public final NotesAddRequest setText2(String text) {
        return (NotesAddRequest) setText(text);
    }

    public final NotesAddRequest setPrivacy2(int privacy) {
        return (NotesAddRequest) setPrivacy(privacy);
    }

    public final NotesAddRequest setCommentPrivacy2(int commentPrivacy) {
        return (NotesAddRequest) setCommentPrivacy(commentPrivacy);
    }
}
