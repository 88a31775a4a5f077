package unnamed;

/** notes.edit request */
public final class NotesEditRequest extends NotesCreateCommentBase
{
    NotesEditRequest() {
        super("edit");
    }

    public final NotesEditRequest setNid4(int nid) {
        return (NotesEditRequest) setNid(nid);
    }

    public final NotesEditRequest setTitle5(String title) {
        return (NotesEditRequest) setTitle(title);
    }

    public final NotesEditRequest setText3(String text) {
        return (NotesEditRequest) setText(text);
    }

    public final NotesEditRequest setPrivacy3(int privacy) {
        return (NotesEditRequest) setPrivacy(privacy);
    }

    public final NotesEditRequest setCommentPrivacy3(int commentPrivacy) {
        return (NotesEditRequest) setCommentPrivacy(commentPrivacy);
    }
}
