/*
 * deleteComment call that makes the protected cid setter of PhotosDeleteBase public and re-exposes
 * the owner and photo id setters, each cast back so chained calls stay this type.
 */
package unnamed;

/** deleteComment request */
public final class PhotosDeleteCommentRequest extends PhotosDeleteBase
{
    PhotosDeleteCommentRequest() {
        super("deleteComment");
    }

    public final PhotosDeleteCommentRequest withCid(int cid) {
        return (PhotosDeleteCommentRequest) setCid(cid);
    }

    public final PhotosDeleteCommentRequest withOwnerId(int ownerId) {
        return (PhotosDeleteCommentRequest) setOwnerId(ownerId);
    }

    public final PhotosDeleteCommentRequest withPid(int photoId) {
        return (PhotosDeleteCommentRequest) setPid(photoId);
    }
}
