/*
 * Builds the edit call on SinglePhotoRequest, setting owner and photo ids through inherited
 * setters and the caption under caption.
 */
package unnamed;

public final class PhotoEditRequest extends SinglePhotoRequest {
	PhotoEditRequest() {
		super("edit");
	}
	
	public final PhotoEditRequest withOwnerId(int ownerId) {
		return (PhotoEditRequest) setOwnerId(ownerId);
	}
	
	public final PhotoEditRequest withPid(int pid) {
		return (PhotoEditRequest) setPid(pid);
	}
	
	public final PhotoEditRequest withCaption(String caption) {
		return (PhotoEditRequest) putParam("caption", caption);
	}
}
