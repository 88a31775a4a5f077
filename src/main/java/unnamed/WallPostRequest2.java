package unnamed;

public final class WallPostRequest2 extends WallDeleteCommentRequest {
	WallPostRequest2() {
		super("post");
	}
	
	public final WallPostRequest2 withOwnerId(int ownerId) {
		return (WallPostRequest2) setOwnerId(ownerId);
	}
	
	public final WallPostRequest2 withMessage(String message) {
		return (WallPostRequest2) setMessage(message);
	}
	
	public final WallPostRequest2 withAttachment(String attachment) {
		return (WallPostRequest2) setAttachment(attachment);
	}
	
	public final WallPostRequest2 withFromGroup(boolean fromGroup) {
		return (WallPostRequest2) putParam("from_group", fromGroup);
	}
	
	public final WallPostRequest2 withFriendsOnly(boolean friendsOnly) {
		return (WallPostRequest2) putParam("friends_only", friendsOnly);
	}
}
