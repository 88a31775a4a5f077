/*
 * notes.getComments call that exposes the inherited nid, owner_id, offset and count setters as
 * chainable methods of this type and adds its own sort parameter.
 */
package unnamed;

/** notes.getComments request */
public final class NotesGetCommentsRequest extends NotesDeleteCommentBase
{
    NotesGetCommentsRequest() {
        super("getComments");
    }

    public final NotesGetCommentsRequest withNid(int nid) {
        return (NotesGetCommentsRequest) setNid(nid);
    }

    public final NotesGetCommentsRequest withOwnerId(int ownerId) {
        return (NotesGetCommentsRequest) setOwnerId(ownerId);
    }

    public final NotesGetCommentsRequest withOffset(int offset) {
        return (NotesGetCommentsRequest) setOffset(offset);
    }

    public final NotesGetCommentsRequest withCount(int count) {
        return (NotesGetCommentsRequest) setCount(count);
    }

    /**
     * Puts the int under sort as given; no range is checked here.
     */
    public final NotesGetCommentsRequest setSort(int sort) {
        return (NotesGetCommentsRequest) putParam("sort", sort);
    }
}
