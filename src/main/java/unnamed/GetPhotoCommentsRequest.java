/*
 * Typed builder for the getComments call on SinglePhotoRequest; each with method stores one
 * parameter and returns this request for chaining.
 */
package unnamed;

public final class GetPhotoCommentsRequest extends SinglePhotoRequest {
	GetPhotoCommentsRequest() {
		super("getComments");
	}
	
	public final GetPhotoCommentsRequest withPid(int pid) {
		return (GetPhotoCommentsRequest) setPid(pid);
	}
	
	public final GetPhotoCommentsRequest withOwnerId(int ownerId) {
		return (GetPhotoCommentsRequest) setOwnerId(ownerId);
	}
	
	public final GetPhotoCommentsRequest withSort(String sort) {
		// The sort text takes the same putParam path as other strings and is quoted in the
		// rendered call.
		return (GetPhotoCommentsRequest) putParam("sort", sort);
	}
	
	public final GetPhotoCommentsRequest withOffset(int offset) {
		return (GetPhotoCommentsRequest) setOffset(offset);
	}
	
	public final GetPhotoCommentsRequest withCount(int count) {
		return (GetPhotoCommentsRequest) setCount(count);
	}
}
