package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/** A comment on a photo/video/wall post/topic. */
public final class Comment extends DataItem {

	private final User author;
	private final User replyTo;
	private final int date;
	private final String text;
	private final Post post;
	private int likeCount;
	private boolean likedByMe;

	/** Gets comment data out of VK API response. */
	public static Comment[] parseAll(Vector response, int ownerId) {
		if (response != null) {
			Comment[] comments = new Comment[response.size()];
			for (int i = comments.length - 1; i >= 0; i--) {
				comments[i] = new Comment((Hashtable) response.elementAt(i), ownerId);
			}
			return comments;
		} else {
			return new Comment[0];
		}
	}

	/**
	 * owner_id wins if present; otherwise a comment with cid uses from_id, falling back to uid;
	 * everything else uses uid.
	 */
	private static int resolveOwnerId(Hashtable response) {
		if (response.containsKey("owner_id")) {
			return BoundedBuffer.toInt(response.get("owner_id"), 0);
		} else if (response.containsKey("cid")) {
			// falls back to 'uid' when 'from_id' is missing or negative
			final int fromId = BoundedBuffer.toInt(response.get("from_id"), -1);
			return (fromId < 0) ? BoundedBuffer.toInt(response.get("uid"), 0) : fromId; 
		} else {
			return BoundedBuffer.toInt(response.get("uid"), 0);
		}
	}

	/** Reads comment data out of VK API response. */
	protected Comment(Hashtable response) {
		// With this constructor the owner and the author are resolved the same way.
		this(response, resolveOwnerId(response));
	}

	private Comment(Hashtable source, int ownerId) {
		// The id comes from "cid" when present, else from "id".
		super(source.containsKey("cid") ? BoundedBuffer.toInt(source.get("cid"), 0) : BoundedBuffer.toInt(source.get("id"), 0), ownerId);
		// The author uses resolveOwnerId, not the ownerId argument, so from parseAll the author
		// and owner can differ.
		author = new User(resolveOwnerId(source));
		date = BoundedBuffer.toInt(source.get("date"), 0);
		String sourceText = (String) source.get("message");
		if (sourceText == null) {
			sourceText = (String) source.get("text");
		}
		// Note comments keep only the text after the first "-->".
		if (source.containsKey("nid")) {
			sourceText = sourceText.substring(sourceText.indexOf("-->") + 3);
		}
		text = Post.removeMentions(sourceText);

		Hashtable likes = BoundedBuffer.toHashtable(source.get("likes"));
		// -1 marks that likes info is absent, as getLikeCount documents.
		if (likes == null) {
			likeCount = -1;
			likedByMe = false;
		} else {
			likeCount = BoundedBuffer.toInt(likes.get("count"), 0);
			likedByMe = BoundedBuffer.toInt(likes.get("user_likes"), 0) == 1;
		}

		// A missing reply_to_uid gives a User with id 0, never null.
		replyTo = new User(BoundedBuffer.toInt(source.get("reply_to_uid"), 0));

		if (source.containsKey("post")) {
			post = new Post(BoundedBuffer.toHashtable(source.get("post")));
		} else {
			post = null;
		}
	}

	public final String getText() {
		return text;
	}

	/** Resolves the references: replaces user IDs with {@link User} objects. */
	public final void update(Hashtable profiles, Hashtable additionalInfo, Vector idsToGet) {
		// With null profiles nothing is resolved; replyTo is resolved only through updateReplyTo.
		if (profiles != null) {
			author.update(profiles, additionalInfo, idsToGet);
			if (post != null) {
				post.update(profiles, additionalInfo, idsToGet);
			}
		}
	}

	/** Resolves the replyTo reference using the given profiles. */
	public final void updateReplyTo(Hashtable profiles) {
		if (profiles != null) {
			replyTo.update(profiles, null, null);
		}
	}

	/** Returns comment's author. */
	public final User getAuthor() {
		return author;
	}

	public final Post getPost() {
		return post;
	}

	public final int getDate() {
		return date;
	}

	/**
	 * <p>The number of likes.</p>
	 * @return number of likes, &gt;= 0 or -1 if information not available
	 * @see #isLikedByMe()
	 */
	public final int getLikeCount() {
		return likeCount;
	}

	/** <p>The user this reply is addressed to.</p> */
	public final User getReplyTo() {
		return replyTo;
	}

	/** <p>Is liked by the current user.</p> */
	public final boolean isLikedByMe() {
		return likedByMe;
	}

	public final void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public final void setLikedByMe(boolean likedByMe) {
		this.likedByMe = likedByMe;
	}

}
