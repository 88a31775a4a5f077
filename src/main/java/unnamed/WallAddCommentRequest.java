/*
 * Builds wall calls that target one post, addComment by default; WallFactory also constructs it
 * for addLike and deleteLike. Post and owner ids go through inherited setters, while text,
 * reply_to_cid, repost and message are stored directly.
 */
package unnamed;

public class WallAddCommentRequest extends WallGetRequest {
	
	WallAddCommentRequest() {
		this("addComment");
	}

	public final WallAddCommentRequest withPostId(int postId) {
		return (WallAddCommentRequest) setPostId(postId);
	}
	
	public final WallAddCommentRequest withOwnerId(int ownerId) {
		return (WallAddCommentRequest) setOwnerId(ownerId);
	}
	
	public final WallAddCommentRequest withText(String text) {
		return (WallAddCommentRequest) putParam("text", text);
	}
	
	public final WallAddCommentRequest withReplyToCid(int replyToCid) {
		return (WallAddCommentRequest) putParam("reply_to_cid", replyToCid);
	}

	WallAddCommentRequest(String methodName) {
		super(methodName);
	}

	/**
	 * The boolean becomes "1" or "0" through putParam.
	 */
	public WallAddCommentRequest withRepost(boolean repost) {
		return (WallAddCommentRequest) putParam("repost", repost);
	}

	public WallAddCommentRequest withMessage(String message) {
		return (WallAddCommentRequest) putParam("message", message);
	}
}
