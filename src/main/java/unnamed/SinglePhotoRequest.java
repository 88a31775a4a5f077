/*
 * Builds a photos API call about one photo or album: the package-private constructor asks for the
 * upload server, and the setters add aid, pid or owner_id and cast back so calls chain.
 */
package unnamed;

public class SinglePhotoRequest extends PhotosRequest {
	SinglePhotoRequest() {
		super("getUploadServer");
	}
	
	public final SinglePhotoRequest withUploadAlbumId(int aid) {
		return (SinglePhotoRequest) putParam("aid", aid);
	}
	
	public SinglePhotoRequest(String methodName) {
		super(methodName);
	}
	
	protected SinglePhotoRequest setPid(int pid) {
		return (SinglePhotoRequest) putParam("pid", pid);
	}
	
	protected SinglePhotoRequest setOwnerId(int ownerId) {
		return (SinglePhotoRequest) putParam("owner_id", ownerId);
	}
}
