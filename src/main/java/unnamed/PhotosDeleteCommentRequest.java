package unnamed;

/** deleteComment request */
public final class PhotosDeleteCommentRequest extends PhotosDeleteBase
{
    PhotosDeleteCommentRequest() {
        super("deleteComment");
    }

    public final PhotosDeleteCommentRequest setCid2(int cid) {
        return (PhotosDeleteCommentRequest) setCid(cid);
    }

    public final PhotosDeleteCommentRequest setOwnerId8(int ownerId) {
        return (PhotosDeleteCommentRequest) setOwnerId(ownerId);
    }

    public final PhotosDeleteCommentRequest setPhotoId3(int photoId) {
        return (PhotosDeleteCommentRequest) setPid(photoId);
    }
}
