package unnamed;

/** Base class for notes requests */
class NotesRequest extends ApiRequest3
{
    public NotesRequest(String methodName) {
        super("notes." + methodName);
    }

    protected final NotesRequest setOwnerId(int ownerId) {
        return (NotesRequest) putParam("owner_id", ownerId);
    }
}
