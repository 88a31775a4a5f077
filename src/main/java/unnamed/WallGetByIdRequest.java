package unnamed;

public final class WallGetByIdRequest extends WallRequest2 {
	WallGetByIdRequest() {
		super("getById");
	}
	
	public final WallGetByIdRequest withPosts(String posts) {
		return (WallGetByIdRequest) putParam("posts", posts);
	}
}
