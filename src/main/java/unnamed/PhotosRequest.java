/*
 * Base for photos calls; the no-argument constructor makes photos.deleteAlbum.
 */
package unnamed;

public class PhotosRequest extends ApiCall {
	PhotosRequest() {
		this("deleteAlbum");
	}
	
	public PhotosRequest(String suffix) {
		super("photos." + suffix);
	}
	
	public PhotosRequest withAid(int aid) {
		return (PhotosRequest) putParam("aid", aid);
	}
}
