/*
 * Builds a wall post request whose base class is constructed with "post". Each with* method wraps
 * an inherited setter or putParam and casts the result back, so chained calls keep this type and
 * its own setters.
 */
package unnamed;

public final class PostToWallRequest extends WallDeleteCommentRequest {
	PostToWallRequest() {
		super("post");
	}
	
	public final PostToWallRequest withOwnerId(int ownerId) {
		return (PostToWallRequest) setOwnerId(ownerId);
	}
	
	public final PostToWallRequest withMessage(String message) {
		return (PostToWallRequest) setMessage(message);
	}
	
	public final PostToWallRequest withAttachment(String attachment) {
		return (PostToWallRequest) setAttachment(attachment);
	}
	
	public final PostToWallRequest withFromGroup(boolean fromGroup) {
		return (PostToWallRequest) putParam("from_group", fromGroup);
	}
	
	public final PostToWallRequest withFriendsOnly(boolean friendsOnly) {
		return (PostToWallRequest) putParam("friends_only", friendsOnly);
	}
}
