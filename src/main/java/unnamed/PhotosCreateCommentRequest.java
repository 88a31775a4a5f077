package unnamed;

/** createComment request */
public final class PhotosCreateCommentRequest extends PhotosDeleteBase
{
    PhotosCreateCommentRequest() {
        super("createComment");
    }

    public final PhotosCreateCommentRequest setOwnerId7(int ownerId) {
        return (PhotosCreateCommentRequest) setPid(ownerId);
    }

    public final PhotosCreateCommentRequest setPhotoId2(int photoId) {
        return (PhotosCreateCommentRequest) setOwnerId(photoId);
    }

    public final PhotosCreateCommentRequest setMessage2(String message) {
        return (PhotosCreateCommentRequest) setMessage(message);
    }
}
