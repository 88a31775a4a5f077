/*
 * Public way to obtain notes calls, because the concrete classes' no-argument constructors are
 * package-private. Each method returns a new instance with no parameters set. The comment call has
 * no dedicated subclass and comes from the default constructor of NotesCreateCommentBase.
 */
package unnamed;

/** Factory for notes requests */
public final class NotesRequests
{
    public static NotesGetRequest newGetRequest() {
        return new NotesGetRequest();
    }

    public static NotesGetByIdRequest newGetByIdRequest() {
        return new NotesGetByIdRequest();
    }

    public static NotesDeleteRequest newDeleteRequest() {
        return new NotesDeleteRequest();
    }

    public static NotesAddRequest newAddRequest() {
        return new NotesAddRequest();
    }

    public static NotesEditRequest newEditRequest() {
        return new NotesEditRequest();
    }

    public static NotesGetCommentsRequest newGetCommentsRequest() {
        return new NotesGetCommentsRequest();
    }

    public static NotesCreateCommentBase newCreateCommentRequest() {
        return new NotesCreateCommentBase();
    }
}
