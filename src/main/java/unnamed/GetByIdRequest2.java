package unnamed;

public class GetByIdRequest2 extends PhotosRequest {
	GetByIdRequest2() {
		super("getById");
	}
	
	public final GetByIdRequest2 withPhotos(String photos) {
		return (GetByIdRequest2) putParam("photos", photos);
	}
	
	public final GetByIdRequest2 withExtended(boolean extended) {
		return (GetByIdRequest2) putParam("extended", extended);
	}
	
	public GetByIdRequest2(String methodName) {
		super(methodName);
	}
	
	protected GetByIdRequest2 setTitle(String title) {
		return (GetByIdRequest2) putParam("title", title);
	}
	
	protected GetByIdRequest2 setDescription(String description) {
		return (GetByIdRequest2) putParam("description", description);
	}
	
	protected GetByIdRequest2 setPrivacy(int privacy) {
		return (GetByIdRequest2) putParam("privacy", privacy);
	}
	
	protected GetByIdRequest2 setCommentPrivacy(int commentPrivacy) {
		return (GetByIdRequest2) putParam("comment_privacy", commentPrivacy);
	}
}
