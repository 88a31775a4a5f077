package unnamed;

/** notes.getById request */
public final class NotesGetByIdRequest extends NotesDeleteCommentBase
{
    NotesGetByIdRequest() {
        super("getById");
    }

    public final NotesGetByIdRequest setNid5(int nid) {
        return (NotesGetByIdRequest) setNid(nid);
    }

    public final NotesGetByIdRequest setOwnerId4(int ownerId) {
        return (NotesGetByIdRequest) setOwnerId(ownerId);
    }
}
