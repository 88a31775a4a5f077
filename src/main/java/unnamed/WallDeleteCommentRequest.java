/*
 * Builds the deleteComment wall call, identifying the comment by owner id and cid. The message and
 * attachment setters are public and return this type, so WallEditCommentRequest reuses them after
 * casting.
 */
package unnamed;

public class WallDeleteCommentRequest extends WallBaseRequest {
	WallDeleteCommentRequest() {
		this("deleteComment");
	}
	
	WallDeleteCommentRequest(String methodName) {
		super(methodName);
	}
	
	public final WallDeleteCommentRequest withCommentOwnerId(int ownerId) {
		return (WallDeleteCommentRequest) setOwnerId(ownerId);
	}
	
	public final WallDeleteCommentRequest withCid(int cid) {
		return (WallDeleteCommentRequest) putParam("cid", cid);
	}

	public WallDeleteCommentRequest setMessage(String message) {
		return (WallDeleteCommentRequest) putParam("message", message);
	}

	public WallDeleteCommentRequest setAttachment(String attachment) {
		return (WallDeleteCommentRequest) putParam("attachment", attachment);
	}
}
