/*
 * createAlbum call built on GetPhotosByIdRequest, which receives the name "createAlbum". Its four
 * setters delegate to inherited title, description, privacy and comment-privacy setters and cast
 * back, so a chain keeps this type.
 */
package unnamed;

/** createAlbum request */
public final class PhotosCreateAlbumRequest extends GetPhotosByIdRequest
{
    PhotosCreateAlbumRequest() {
        super("createAlbum");
    }

    public final PhotosCreateAlbumRequest withTitle(String title) {
        return (PhotosCreateAlbumRequest) setTitle(title);
    }

    public final PhotosCreateAlbumRequest withDescription(String description) {
        return (PhotosCreateAlbumRequest) setDescription(description);
    }

    public final PhotosCreateAlbumRequest withPrivacy(int privacy) {
        return (PhotosCreateAlbumRequest) setPrivacy(privacy);
    }

    public final PhotosCreateAlbumRequest withCommentPrivacy(int commentPrivacy) {
        return (PhotosCreateAlbumRequest) setCommentPrivacy(commentPrivacy);
    }
}
