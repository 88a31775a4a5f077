/*
 * Builds the get call on WallBaseRequest and serves as the base for post-level wall requests,
 * which pass in their own method name. The with setters cover owner, filter, paging and extended.
 * setPostId is protected so subclasses can expose it under their own type.
 */
package unnamed;

public class WallGetRequest extends WallBaseRequest {
	WallGetRequest() {
		this("get");
	}

	public WallGetRequest(String methodName) {
		super(methodName);
	}

	public final WallGetRequest withWallOwnerId(int ownerId) {
		return (WallGetRequest) setOwnerId(ownerId);
	}

	public final WallGetRequest withFilter(String filter) {
		return (WallGetRequest) putParam("filter", filter);
	}
	
	public final WallGetRequest withWallOffset(int offset) {
		return (WallGetRequest) setOffset(offset);
	}
	
	public final WallGetRequest withWallCount(int count) {
		return (WallGetRequest) setCount(count);
	}
	
	public final WallGetRequest withExtended(boolean extended) {
		return (WallGetRequest) putParam("extended", extended);
	}

	protected WallGetRequest setPostId(int postId) {
		return (WallGetRequest) putParam("post_id", postId);
	}
}
