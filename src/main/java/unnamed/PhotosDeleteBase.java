package unnamed;

/** Base class for delete/createComment/deleteComment requests; created without arguments it is delete */
public class PhotosDeleteBase extends PhotoRequest2
{
    public PhotosDeleteBase(String methodName) {
        super(methodName);
    }

    PhotosDeleteBase() {
        super("delete");
    }

    protected PhotosDeleteBase setCid(int cid) {
        return (PhotosDeleteBase) putParam("cid", cid);
    }

    public final PhotosDeleteBase setOwnerId6(int ownerId) {
        return (PhotosDeleteBase) putParam("oid", ownerId);
    }

    protected PhotosDeleteBase setMessage(String message) {
        return (PhotosDeleteBase) putParam("message", message);
    }

    public final PhotosDeleteBase setPhotoId(int photoId) {
        return (PhotosDeleteBase) setPid(photoId);
    }
}
