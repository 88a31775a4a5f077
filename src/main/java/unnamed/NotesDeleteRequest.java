/*
 * notes.delete call whose only setter of its own puts nid through the inherited protected setter.
 */
package unnamed;

/** notes.delete request */
public final class NotesDeleteRequest extends NotesDeleteCommentBase
{
    NotesDeleteRequest() {
        super("delete");
    }

    public final NotesDeleteRequest withNid(int nid) {
        return (NotesDeleteRequest) setNid(nid);
    }
}
