/*
 * Builds the wall getById call from a posts string stored as given.
 */
package unnamed;

public final class WallGetByIdRequest extends WallBaseRequest {
	WallGetByIdRequest() {
		super("getById");
	}
	
	public final WallGetByIdRequest withPosts(String posts) {
		return (WallGetByIdRequest) putParam("posts", posts);
	}
}
