/*
 * Shared base for photo calls that target one photo, adding cid, oid and message parameters on top
 * of SinglePhotoRequest. The no-argument constructor names "delete"; subclasses pass their own
 * name and re-expose the protected setters under their own types.
 */
package unnamed;

/** Base class for delete/createComment/deleteComment requests; created without arguments it is delete */
public class PhotosDeleteBase extends SinglePhotoRequest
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

    public final PhotosDeleteBase withOid(int ownerId) {
        return (PhotosDeleteBase) putParam("oid", ownerId);
    }

    protected PhotosDeleteBase setMessage(String message) {
        return (PhotosDeleteBase) putParam("message", message);
    }

    public final PhotosDeleteBase setPhotoId(int photoId) {
        return (PhotosDeleteBase) setPid(photoId);
    }
}
