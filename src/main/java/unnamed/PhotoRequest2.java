package unnamed;

public class PhotoRequest2 extends PhotosRequest {
	PhotoRequest2() {
		super("getUploadServer");
	}
	
	public final PhotoRequest2 withAid2(int aid) {
		return (PhotoRequest2) putParam("aid", aid);
	}
	
	public PhotoRequest2(String methodName) {
		super(methodName);
	}
	
	protected PhotoRequest2 setPid(int pid) {
		return (PhotoRequest2) putParam("pid", pid);
	}
	
	protected PhotoRequest2 setOwnerId(int ownerId) {
		return (PhotoRequest2) putParam("owner_id", ownerId);
	}
}
