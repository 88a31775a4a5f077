package unnamed;

/** Factory for photos requests */
public final class PhotosRequests
{
    public static GetUserPhotosRequest newCustomRequest( String function ) {
        return new GetUserPhotosRequest( function );
    }

    public static GetAlbumsRequest2 newPhotosRequest() {
        return new GetAlbumsRequest2();
    }

    public static GetPhotosRequest2 newPhotoRequest() {
        return new GetPhotosRequest2();
    }

    public static GetByIdRequest2 newPhotoListRequest() {
        return new GetByIdRequest2();
    }

    public static PhotosCreateAlbumRequest newPhotoUploadRequest() {
        return new PhotosCreateAlbumRequest();
    }

    public static PhotoEditAlbumRequest newPhotoCommentRequest() {
        return new PhotoEditAlbumRequest();
    }

    public static MakePhotoCoverRequest newPhotoTagRequest() {
        return new MakePhotoCoverRequest();
    }

    public static PhotosRequest newPhotoAlbumRequest() {
        return new PhotosRequest();
    }

    public static MovePhotoRequest newPhotoAlbumUploadRequest() {
        return new MovePhotoRequest();
    }

    public static PhotoEditRequest newPhotoSearchRequest() {
        return new PhotoEditRequest();
    }

    public static PhotosDeleteBase newPhotoSaveRequest() {
        return new PhotosDeleteBase();
    }

    public static RemovePhotoTagRequest newPhotoMoveRequest() {
        return new RemovePhotoTagRequest();
    }

    public static GetPhotoCommentsRequest newPhotoCopyRequest() {
        return new GetPhotoCommentsRequest();
    }

    public static GetPhotoTagsRequest newPhotoReorderRequest() {
        return new GetPhotoTagsRequest();
    }

    public static PhotosCreateCommentRequest newPhotoLikeRequest() {
        return new PhotosCreateCommentRequest();
    }

    public static PhotosDeleteCommentRequest newPhotoReportRequest() {
        return new PhotosDeleteCommentRequest();
    }

    public static PhotoRequest2 newPhotoGetTagsRequest() {
        return new PhotoRequest2();
    }

    public static WallUploadServerRequest newPhotoGetAlbumsRequest() {
        return new WallUploadServerRequest();
    }

    public static ApiRequest3 newMessagesUploadServerRequest() {
        return new PhotosRequest("getMessagesUploadServer");
    }

    public static ApiRequest3 newProfileUploadServerRequest() {
        return new PhotosRequest("getProfileUploadServer");
    }

    public static ApiRequest3 newSaveRequest() {
        return new PhotosRequest("save");
    }

    public static ApiRequest3 newSaveWallPhotoRequest() {
        return new PhotosRequest("saveWallPhoto");
    }

    public static ApiRequest3 newSaveMessagesPhotoRequest() {
        return new PhotosRequest("saveMessagesPhoto");
    }

    public static ApiRequest3 newSaveProfilePhotoRequest() {
        return new PhotosRequest("saveProfilePhoto");
    }
}
