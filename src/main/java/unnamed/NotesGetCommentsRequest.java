package unnamed;

/** notes.getComments request */
public final class NotesGetCommentsRequest extends NotesDeleteCommentBase
{
    NotesGetCommentsRequest() {
        super("getComments");
    }

    public final NotesGetCommentsRequest setNid6(int nid) {
        return (NotesGetCommentsRequest) setNid(nid);
    }

    public final NotesGetCommentsRequest setOwnerId5(int ownerId) {
        return (NotesGetCommentsRequest) setOwnerId(ownerId);
    }

    public final NotesGetCommentsRequest setId(int id) {
        return (NotesGetCommentsRequest) setOffset(id);
    }

    public final NotesGetCommentsRequest setCount11(int count) {
        return (NotesGetCommentsRequest) setCount(count);
    }

    public final NotesGetCommentsRequest setSort(int sort) {
        return (NotesGetCommentsRequest) putParam("sort", sort);
    }
}
