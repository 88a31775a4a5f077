/*
 * Builds the wall delete call from a wall owner id and a post id.
 */
package unnamed;

public final class WallDeleteRequest extends WallGetRequest {
	WallDeleteRequest() {
		super("delete");
	}

	public final WallDeleteRequest withOwnerId(int ownerId) {
		return (WallDeleteRequest) setOwnerId(ownerId);
	}
	
	public final WallDeleteRequest withPostId(int postId) {
		return (WallDeleteRequest) setPostId(postId);
	}
}
