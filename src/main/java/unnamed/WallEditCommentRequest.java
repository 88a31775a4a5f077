/*
 * Builds the wall edit call on top of WallDeleteCommentRequest, reusing its message and attachment
 * setters. The post id is stored directly under post_id because setPostId belongs to
 * WallGetRequest, which is not among this class's parents.
 */
package unnamed;

public final class WallEditCommentRequest extends WallDeleteCommentRequest {
	WallEditCommentRequest() {
		super("edit");
	}
	
	public final WallEditCommentRequest withOwnerId(int ownerId) {
		return (WallEditCommentRequest) setOwnerId(ownerId);
	}
	
	public final WallEditCommentRequest withMessage(String message) {
		return (WallEditCommentRequest) setMessage(message);
	}
	
	public final WallEditCommentRequest withAttachment(String attachment) {
		return (WallEditCommentRequest) setAttachment(attachment);
	}
	
	public final WallEditCommentRequest withPostId(int postId) {
		return (WallEditCommentRequest) putParam("post_id", postId);
	}
}
