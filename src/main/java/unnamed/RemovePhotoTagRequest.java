/*
 * Builds the removeTag call on SinglePhotoRequest: owner and photo ids through inherited setters,
 * and the tag id under tag_id.
 */
package unnamed;

public final class RemovePhotoTagRequest extends SinglePhotoRequest {
	RemovePhotoTagRequest() {
		super("removeTag");
	}
	
	public final RemovePhotoTagRequest withOwnerId(int ownerId) {
		return (RemovePhotoTagRequest) setOwnerId(ownerId);
	}
	
	public final RemovePhotoTagRequest withPid(int pid) {
		return (RemovePhotoTagRequest) setPid(pid);
	}
	
	public final RemovePhotoTagRequest withTagId(int tagId) {
		return (RemovePhotoTagRequest) putParam("tag_id", tagId);
	}
}
