/*
 * Builds the editAlbum call on GetPhotosByIdRequest. Title, description, privacy and comment
 * privacy go through setters inherited from that class, and the album id is stored directly under
 * aid. Each method returns this request for chaining.
 */
package unnamed;

public final class PhotoEditAlbumRequest extends GetPhotosByIdRequest {
	PhotoEditAlbumRequest() {
		super("editAlbum");
	}
	
	public final PhotoEditAlbumRequest withTitle(String title) {
		return (PhotoEditAlbumRequest) setTitle(title);
	}
	
	public final PhotoEditAlbumRequest withDescription(String description) {
		return (PhotoEditAlbumRequest) setDescription(description);
	}
	
	public final PhotoEditAlbumRequest withPrivacy(int privacy) {
		return (PhotoEditAlbumRequest) setPrivacy(privacy);
	}
	
	public final PhotoEditAlbumRequest withAlbumId(int aid) {
		return (PhotoEditAlbumRequest) putParam("aid", aid);
	}
	
	public final PhotoEditAlbumRequest withCommentPrivacy(int commentPrivacy) {
		return (PhotoEditAlbumRequest) setCommentPrivacy(commentPrivacy);
	}
}
