/*
 * Middle layer of the notes hierarchy: adds nid and cid parameters on top of the owner_id from
 * NotesRequest, and with no arguments names "notes.deleteComment". Subclasses re-expose the
 * protected nid setter under their own types.
 */
package unnamed;

/** Base class for notes.delete/deleteComment/getById/getComments requests; created without arguments it is notes.deleteComment */
public class NotesDeleteCommentBase extends NotesRequest
{
    public NotesDeleteCommentBase() {
        super("deleteComment");
    }

    public NotesDeleteCommentBase(String methodName) {
        super(methodName);
    }

    protected NotesDeleteCommentBase setNid(int nid) {
        return (NotesDeleteCommentBase) putParam("nid", nid);
    }

    public final NotesDeleteCommentBase withNoteOwnerId(int ownerId) {
        return (NotesDeleteCommentBase) setOwnerId(ownerId);
    }

    public final NotesDeleteCommentBase setCid(int cid) {
        return (NotesDeleteCommentBase) putParam("cid", cid);
    }
}
