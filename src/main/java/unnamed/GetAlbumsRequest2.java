package unnamed;

public final class GetAlbumsRequest2 extends WallUploadServerRequest {
	GetAlbumsRequest2() {
		super("getAlbums");
	}
	
	public final GetAlbumsRequest2 withUidOrGid(int uidOrGid) {
		return (GetAlbumsRequest2) setUidOrGid(uidOrGid);
	}
	
	public final GetAlbumsRequest2 withAids(String aids) {
		return (GetAlbumsRequest2) putParam("aids", aids);
	}
	
	public final GetAlbumsRequest2 withNeedCovers(boolean needCovers) {
		return (GetAlbumsRequest2) putParam("need_covers", needCovers);
	}
}
