/*
 * Static factory through which callers obtain photo calls, each a new instance with no parameters
 * set. Most methods map to a dedicated class whose default constructor fixes the method name. The
 * upload-server and save calls instead pass a name to PhotosRequest and return the plain ApiCall
 * type, so callers set their parameters through what ApiCall offers.
 */
package unnamed;

/** Factory for photos requests */
public final class PhotosRequests
{
    /**
     * Wraps any method name the caller gives in a GetUserPhotosRequest, so that class's setters
     * can be used with it.
     */
    public static GetUserPhotosRequest newCustomRequest( String methodName ) {
        return new GetUserPhotosRequest( methodName );
    }

    public static GetPhotoAlbumsRequest newGetAlbumsRequest() {
        return new GetPhotoAlbumsRequest();
    }

    public static GetAlbumPhotosRequest newGetRequest() {
        return new GetAlbumPhotosRequest();
    }

    public static GetPhotosByIdRequest newGetByIdRequest() {
        return new GetPhotosByIdRequest();
    }

    public static PhotosCreateAlbumRequest newCreateAlbumRequest() {
        return new PhotosCreateAlbumRequest();
    }

    public static PhotoEditAlbumRequest newEditAlbumRequest() {
        return new PhotoEditAlbumRequest();
    }

    public static MakePhotoCoverRequest newMakeCoverRequest() {
        return new MakePhotoCoverRequest();
    }

    /**
     * Uses the no-argument constructor of PhotosRequest rather than a dedicated class; that
     * constructor decides the method name.
     */
    public static PhotosRequest newDeleteAlbumRequest() {
        return new PhotosRequest();
    }

    public static MovePhotoRequest newMoveRequest() {
        return new MovePhotoRequest();
    }

    public static PhotoEditRequest newEditRequest() {
        return new PhotoEditRequest();
    }

    /**
     * The delete call is the default form of PhotosDeleteBase, which names "delete".
     */
    public static PhotosDeleteBase newDeleteRequest() {
        return new PhotosDeleteBase();
    }

    public static RemovePhotoTagRequest newRemoveTagRequest() {
        return new RemovePhotoTagRequest();
    }

    public static GetPhotoCommentsRequest newGetCommentsRequest() {
        return new GetPhotoCommentsRequest();
    }

    public static GetPhotoTagsRequest newGetTagsRequest() {
        return new GetPhotoTagsRequest();
    }

    public static PhotosCreateCommentRequest newCreateCommentRequest() {
        return new PhotosCreateCommentRequest();
    }

    public static PhotosDeleteCommentRequest newDeleteCommentRequest() {
        return new PhotosDeleteCommentRequest();
    }

    /**
     * Returns the SinglePhotoRequest base itself, made with its default constructor.
     */
    public static SinglePhotoRequest newUploadServerRequest() {
        return new SinglePhotoRequest();
    }

    public static WallUploadServerRequest newWallUploadServerRequest() {
        return new WallUploadServerRequest();
    }

    /**
     * The six calls below differ only in the name passed to PhotosRequest.
     */
    public static ApiCall newMessagesUploadServerRequest() {
        return new PhotosRequest("getMessagesUploadServer");
    }

    public static ApiCall newProfileUploadServerRequest() {
        return new PhotosRequest("getProfileUploadServer");
    }

    public static ApiCall newSaveRequest() {
        return new PhotosRequest("save");
    }

    public static ApiCall newSaveWallPhotoRequest() {
        return new PhotosRequest("saveWallPhoto");
    }

    public static ApiCall newSaveMessagesPhotoRequest() {
        return new PhotosRequest("saveMessagesPhoto");
    }

    public static ApiCall newSaveProfilePhotoRequest() {
        return new PhotosRequest("saveProfilePhoto");
    }
}
