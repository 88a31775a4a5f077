/*
 * Typed builder for the getTags call on SinglePhotoRequest, setting the photo and owner ids with
 * chaining.
 */
package unnamed;

public final class GetPhotoTagsRequest extends SinglePhotoRequest {
	GetPhotoTagsRequest() {
		super("getTags");
	}
	
	public final GetPhotoTagsRequest withPid(int pid) {
		return (GetPhotoTagsRequest) setPid(pid);
	}
	
	public final GetPhotoTagsRequest withOwnerId(int ownerId) {
		return (GetPhotoTagsRequest) setOwnerId(ownerId);
	}
}
