/*
 * Builds a getById call by default, or any named method through the public constructor, so other
 * calls can reuse its setters. The public setters take the photo list and the extended flag; the
 * protected ones add title, description and privacy values.
 */
package unnamed;

public class GetPhotosByIdRequest extends PhotosRequest {
	GetPhotosByIdRequest() {
		super("getById");
	}
	
	public final GetPhotosByIdRequest withPhotos(String photos) {
		return (GetPhotosByIdRequest) putParam("photos", photos);
	}
	
	public final GetPhotosByIdRequest withExtended(boolean extended) {
		return (GetPhotosByIdRequest) putParam("extended", extended);
	}
	
	public GetPhotosByIdRequest(String methodName) {
		super(methodName);
	}
	
	/**
	 * These four setters are protected, so only subclasses and classes of this package can call
	 * them; each returns this type for chaining.
	 */
	protected GetPhotosByIdRequest setTitle(String title) {
		return (GetPhotosByIdRequest) putParam("title", title);
	}
	
	protected GetPhotosByIdRequest setDescription(String description) {
		return (GetPhotosByIdRequest) putParam("description", description);
	}
	
	protected GetPhotosByIdRequest setPrivacy(int privacy) {
		return (GetPhotosByIdRequest) putParam("privacy", privacy);
	}
	
	protected GetPhotosByIdRequest setCommentPrivacy(int commentPrivacy) {
		return (GetPhotosByIdRequest) putParam("comment_privacy", commentPrivacy);
	}
}
