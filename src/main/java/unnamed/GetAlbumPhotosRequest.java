/*
 * Builds a call named get through WallUploadServerRequest, with chaining setters for the owner and
 * the album id (aid).
 */
package unnamed;

public final class GetAlbumPhotosRequest extends WallUploadServerRequest {
	GetAlbumPhotosRequest() {
		super("get");
	}
	
	public final GetAlbumPhotosRequest withUidOrGid(int uidOrGid) {
		return (GetAlbumPhotosRequest) setUidOrGid(uidOrGid);
	}
	
	public final GetAlbumPhotosRequest withAlbumId(int aid) {
		return (GetAlbumPhotosRequest) putParam("aid", aid);
	}
}
