/*
 * Single entry point that constructs each wall request type with its method preset. newAddLike and
 * newDeleteLike reuse WallAddCommentRequest with their own method names, so they accept the same
 * post, owner and repost setters. Every call returns a new builder.
 */
package unnamed;

public final class WallFactory {
	public static WallGetRequest newGet() {
		return new WallGetRequest();
	}

	public static WallAddCommentRequest newAddLike() {
		return new WallAddCommentRequest("addLike");
	}

	public static WallAddCommentRequest newDeleteLike() {
		return new WallAddCommentRequest("deleteLike");
	}

	public static WallGetCommentsRequest newGetComments() {
		return new WallGetCommentsRequest();
	}

	public static WallAddCommentRequest newAddComment() {
		return new WallAddCommentRequest();
	}

	public static WallDeleteCommentRequest newDeleteComment() {
		return new WallDeleteCommentRequest();
	}

	public static WallEditCommentRequest newEdit() {
		return new WallEditCommentRequest();
	}

	public static PostToWallRequest newPost() {
		return new PostToWallRequest();
	}

	public static WallDeleteRequest newDelete() {
		return new WallDeleteRequest();
	}

	public static WallGetByIdRequest newGetById() {
		return new WallGetByIdRequest();
	}
}
