/*
 * Builds photos calls, photos.getWallUploadServer by default, addressed to a user or group id.
 */
package unnamed;

public class WallUploadServerRequest extends PhotosRequest {
	WallUploadServerRequest() {
		super("getWallUploadServer");
	}
	
	public final WallUploadServerRequest withUid(int uid) {
		return (WallUploadServerRequest) putParam("uid", uid);
	}
	
	public WallUploadServerRequest(String methodName) {
		super(methodName);
	}
	
	// negative ids denote groups
	protected WallUploadServerRequest setUidOrGid(int uidOrGid) {
		// Example: -15 becomes gid=15, and 7 becomes uid=7.
		return (WallUploadServerRequest) putParam(uidOrGid < 0 ? "gid" : "uid", Math.abs(uidOrGid));
	}
}
