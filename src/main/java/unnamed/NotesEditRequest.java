/*
 * notes.edit call that reuses the content setters of NotesCreateCommentBase. Each with* method
 * delegates to an inherited setter and casts the result back, so a chain like
 * withNoteId(3).withTitle(t) stays a NotesEditRequest.
 */
package unnamed;

/** notes.edit request */
public final class NotesEditRequest extends NotesCreateCommentBase
{
    NotesEditRequest() {
        super("edit");
    }

    public final NotesEditRequest withNoteId(int nid) {
        return (NotesEditRequest) setNid(nid);
    }

    public final NotesEditRequest withTitle(String title) {
        return (NotesEditRequest) setTitle(title);
    }

    public final NotesEditRequest withText(String text) {
        return (NotesEditRequest) setText(text);
    }

    public final NotesEditRequest withPrivacy(int privacy) {
        return (NotesEditRequest) setPrivacy(privacy);
    }

    public final NotesEditRequest withCommentPrivacy(int commentPrivacy) {
        return (NotesEditRequest) setCommentPrivacy(commentPrivacy);
    }
}
