/*
 * Builds the wall getComments call. Post and owner ids and paging go through inherited setters,
 * need_likes is sent as "1" or "0", and sort is sent as the given text. Each with method returns
 * this for chaining.
 */
package unnamed;

public final class WallGetCommentsRequest extends WallGetRequest {
	WallGetCommentsRequest() {
		super("getComments");
	}
	
	public final WallGetCommentsRequest withPostId(int postId) {
		return (WallGetCommentsRequest) setPostId(postId);
	}
	
	public final WallGetCommentsRequest withOwnerId(int ownerId) {
		return (WallGetCommentsRequest) setOwnerId(ownerId);
	}
	
	public final WallGetCommentsRequest withOffset(int offset) {
		return (WallGetCommentsRequest) setOffset(offset);
	}
	
	public final WallGetCommentsRequest withCount(int count) {
		return (WallGetCommentsRequest) setCount(count);
	}
	
	public final WallGetCommentsRequest withNeedLikes(boolean needLikes) {
		return (WallGetCommentsRequest) putParam("need_likes", needLikes);
	}
	
	public final WallGetCommentsRequest withSort(String sort) {
		return (WallGetCommentsRequest) putParam("sort", sort);
	}
}
