/*
 * Builds a photos call whose id parameter name depends on the method: withIdParam writes uid or
 * owner_id, as chosen in the constructor.
 */
package unnamed;

public final class GetUserPhotosRequest extends PhotosRequest {
	private final String paramName;
	
	GetUserPhotosRequest(String methodName) {
		super(methodName);
		// The comparison is by reference with ==. A literal "getUserPhotos" argument is interned
		// and matches; any other value selects owner_id.
		paramName = methodName == "getUserPhotos" ? "uid" : "owner_id";
	}
	
	public final GetUserPhotosRequest withIdParam(int id) {
		return (GetUserPhotosRequest) putParam(paramName, id);
	}
	
	public final GetUserPhotosRequest withOffset(int offset) {
		return (GetUserPhotosRequest) setOffset(offset);
	}
	
	public final GetUserPhotosRequest withCount(int count) {
		return (GetUserPhotosRequest) setCount(count);
	}
	
	public final GetUserPhotosRequest withSort(int sort) {
		return (GetUserPhotosRequest) putParam("sort", sort);
	}
	
	public final GetUserPhotosRequest withExtended(boolean extended) {
		return (GetUserPhotosRequest) putParam("extended", extended);
	}
}
