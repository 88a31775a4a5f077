package unnamed;

/** notes.delete request */
public final class NotesDeleteRequest extends NotesDeleteCommentBase
{
    NotesDeleteRequest() {
        super("delete");
    }

    public final NotesDeleteRequest setNid3(int nid) {
        return (NotesDeleteRequest) setNid(nid);
    }
}
