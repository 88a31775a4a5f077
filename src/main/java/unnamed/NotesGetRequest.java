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

    public final NotesGetRequest setId(int id) {
        return (NotesGetRequest) setOffset(id);
    }

    public final NotesGetRequest setOffset12(int offset) {
        return (NotesGetRequest) setCount(offset);
    }
}
