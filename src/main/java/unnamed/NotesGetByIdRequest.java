/*
 * notes.getById call that exposes the inherited nid and owner_id setters under this class's type
 * so they chain.
 */
package unnamed;

/** notes.getById request */
public final class NotesGetByIdRequest extends NotesDeleteCommentBase
{
    NotesGetByIdRequest() {
        super("getById");
    }

    public final NotesGetByIdRequest withNid(int nid) {
        return (NotesGetByIdRequest) setNid(nid);
    }

    public final NotesGetByIdRequest withOwnerId(int ownerId) {
        return (NotesGetByIdRequest) setOwnerId(ownerId);
    }
}
