package unnamed;

/** createAlbum request */
public final class PhotosCreateAlbumRequest extends GetByIdRequest2
{
    PhotosCreateAlbumRequest() {
        super("createAlbum");
    }

    public final PhotosCreateAlbumRequest setTitle6(String title) {
        return (PhotosCreateAlbumRequest) setTitle(title);
    }

    public final PhotosCreateAlbumRequest setDescription2(String description) {
        return (PhotosCreateAlbumRequest) setDescription(description);
    }

    public final PhotosCreateAlbumRequest setPrivacy4(int privacy) {
        return (PhotosCreateAlbumRequest) setPrivacy(privacy);
    }

    public final PhotosCreateAlbumRequest setOffset14(int offset) {
        return (PhotosCreateAlbumRequest) setCommentPrivacy(offset);
    }
}
