/*
 * createComment call on the PhotosDeleteBase layer. Its setters forward the photo id, owner and
 * message to inherited setters; the message setter is protected in the base and becomes public
 * only here.
 */
package unnamed;

/** createComment request */
public final class PhotosCreateCommentRequest extends PhotosDeleteBase
{
    PhotosCreateCommentRequest() {
        super("createComment");
    }

    public final PhotosCreateCommentRequest withPid(int photoId) {
        return (PhotosCreateCommentRequest) setPid(photoId);
    }

    public final PhotosCreateCommentRequest withOwnerId(int ownerId) {
        return (PhotosCreateCommentRequest) setOwnerId(ownerId);
    }

    public final PhotosCreateCommentRequest withMessage(String message) {
        return (PhotosCreateCommentRequest) setMessage(message);
    }
}
