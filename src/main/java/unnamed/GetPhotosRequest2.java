package unnamed;

public final class GetPhotosRequest2 extends WallUploadServerRequest {
	GetPhotosRequest2() {
		super("get");
	}
	
	public final GetPhotosRequest2 withUidOrGid(int uidOrGid) {
		return (GetPhotosRequest2) setUidOrGid(uidOrGid);
	}
	
	public final GetPhotosRequest2 withAid4(int aid) {
		return (GetPhotosRequest2) putParam("aid", aid);
	}
}
