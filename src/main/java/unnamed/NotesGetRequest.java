/*
 * notes.get call built directly on NotesRequest, so it has no nid or cid setters; it puts uid
 * itself and re-exposes offset and count for chaining.
 */
package unnamed;

/** notes.get request */
public final class NotesGetRequest extends NotesRequest
{
    NotesGetRequest() {
        super("get");
    }

    public final NotesGetRequest setUid(int uid) {
        return (NotesGetRequest) putParam("uid", uid);
    }

    public final NotesGetRequest withOffset(int offset) {
        return (NotesGetRequest) setOffset(offset);
    }

    public final NotesGetRequest withCount(int count) {
        return (NotesGetRequest) setCount(count);
    }
}
