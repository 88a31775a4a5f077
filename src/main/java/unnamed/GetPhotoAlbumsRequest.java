/*
 * Builds a getAlbums call through WallUploadServerRequest. Its setters add the owner, a list of
 * album ids (aids) and the need_covers flag, each returning this type so calls chain.
 */
package unnamed;

public final class GetPhotoAlbumsRequest extends WallUploadServerRequest {
	GetPhotoAlbumsRequest() {
		super("getAlbums");
	}
	
	public final GetPhotoAlbumsRequest withUidOrGid(int uidOrGid) {
		return (GetPhotoAlbumsRequest) setUidOrGid(uidOrGid);
	}
	
	public final GetPhotoAlbumsRequest withAids(String aids) {
		return (GetPhotoAlbumsRequest) putParam("aids", aids);
	}
	
	public final GetPhotoAlbumsRequest withNeedCovers(boolean needCovers) {
		return (GetPhotoAlbumsRequest) putParam("need_covers", needCovers);
	}
}
