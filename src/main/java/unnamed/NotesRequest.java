/*
 * Root of the notes calls: prepends "notes." to each method name and owns the owner_id setter.
 */
package unnamed;

/** Base class for notes requests */
class NotesRequest extends ApiCall
{
    public NotesRequest(String methodName) {
        super("notes." + methodName);
    }

    protected final NotesRequest setOwnerId(int ownerId) {
        return (NotesRequest) putParam("owner_id", ownerId);
    }
}
