/*
 * Parses a wall post from an API hashtable: id, author, target wall, date, text with mentions
 * flattened, attachments, and comment, like and repost counters. A repost gets a nested copyOf
 * Post, and update walks that chain so each author is refreshed from a users table. Live counters
 * are paired with saved copies; toBytes and restore write and read the author name plus three
 * counts so stored values can be compared with fresh ones.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public final class Post extends DataItem {
	private final User author;
	private boolean canPostComment;
	private int commentCount, savedCommentCount;
	private boolean canPublishLike, userLikes;
	private int likeCount, savedLikeCount;
	private final Post copyOf;
	private final int date;
	private Attachment[] attachments;
	private String text;
	private boolean userReposted;
	private int repostCount, savedRepostCount;
	private final int toId;

	/**
	 * Layout is a UTF string, then like, comment and repost counts as ints, the order restore
	 * reads back; 12 is only the starting buffer size.
	 */
	public static byte[] toBytes(String authorName, int likeCount, int commentCount, int repostCount) {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream(12);
		DataOutputStream dataOut = new DataOutputStream(byteOut);

		try {
			dataOut.writeUTF(authorName);
			dataOut.writeInt(likeCount);
			dataOut.writeInt(commentCount);
			dataOut.writeInt(repostCount);
		} catch (IOException e) {
			e.printStackTrace();
		}

		BoundedBuffer.close(dataOut);
		BoundedBuffer.close(byteOut);
		// toByteArray still works after close, since closing a ByteArrayOutputStream keeps its
		// data.
		return byteOut.toByteArray();
	}

	public Post(Hashtable info) {
		// The id is "id" when present and non-negative, otherwise "post_id"; the owner is
		// "from_id" unless that is zero, then "owner_id". E.g. {post_id: 9, owner_id: 3} gives id
		// 9 and owner 3.
		super(BoundedBuffer.toInt(info.get("id"), -1) < 0 ? BoundedBuffer.toInt(info.get("post_id"), 0)
				: BoundedBuffer.toInt(info.get("id"), -1), BoundedBuffer.toInt(info.get("from_id"), 0) == 0
				? BoundedBuffer.toInt(info.get("owner_id"), 0) : BoundedBuffer.toInt(info.get("from_id"), 0));

		author = new User(ownerId);
		toId = BoundedBuffer.toInt(info.get("to_id"), 0);
		date = BoundedBuffer.toInt(info.get("date"), 0);

		if (info.containsKey("copy_post_id")) {
			final int copyOwnerId = BoundedBuffer.toInt(info.get("copy_owner_id"), 0);
			// The copy's author is zeroed when it equals this post's owner; the copy keeps "text"
			// while this post shows "copy_text".
			copyOf = new Post(BoundedBuffer.toInt(info.get("copy_post_id"), 0), copyOwnerId != ownerId ? copyOwnerId
					: 0, BoundedBuffer.toInt(info.get("copy_post_date"), 0), (String) info.get("text"));
			text = removeMentions((String) info.get("copy_text"));
		} else {
			copyOf = null;
			text = removeMentions((String) info.get("text"));
		}

		Hashtable comments = (Hashtable) info.get("comments");
		if (comments != null) {
			commentCount = BoundedBuffer.toInt(comments.get("count"), 0);
			canPostComment = BoundedBuffer.toInt(comments.get("can_post"), 0) == 1;
		}

		final Hashtable likes = (Hashtable) info.get("likes");
		if (likes != null) {
			likeCount = BoundedBuffer.toInt(likes.get("count"), 0);
			userLikes = BoundedBuffer.toInt(likes.get("user_likes"), 0) == 1;
			canPublishLike = BoundedBuffer.toInt(likes.get("can_publish"), 0) == 1;
		}

		final Vector attachments = (Vector) info.get("attachments");
		// Attachments are tied to the copied author when that id is non-zero, otherwise to the
		// wall in to_id.
		if (attachments != null)
			this.attachments = Attachment.parseAll(attachments, copyOf != null && copyOf.author.getId() != 0 ? copyOf.author.getId()
					: toId);

		final Hashtable reposts = (Hashtable) info.get("reposts");
		if (reposts != null) {
			repostCount = BoundedBuffer.toInt(reposts.get("count"), 0);
			userReposted = BoundedBuffer.toInt(reposts.get("user_reposted"), 0) == 1;
		}
		// Saved counters start equal to the live ones until restore loads stored values.
		savedCommentCount = commentCount;
		savedLikeCount = likeCount;
		savedRepostCount = repostCount;
	}

	private Post(int id, int authorId, int date, String text) {
		super(id, authorId);
		this.author = new User(ownerId);
		this.toId = 0;
		this.date = date;
		this.text = removeMentions(text);
		copyOf = null;
	}

	/**
	 * Returns null for null input. For "[id5|Ann]" the whole bracket and "Ann" are passed to
	 * replaceAll; a bracket whose id part is not a non-zero number is passed over, and the scan
	 * stops once no "[id" or ']' remains.
	 */
	public static String removeMentions(String s) {
		int from = 0;
		while (s != null) {
			// mentions look like [id<number>|display name]; a bracket that is none is passed over
			final int start = s.indexOf("[id", from);
			if (start < 0)
				break;
			// Searching again from start + 1 moves past a skipped bracket so the loop cannot find
			// it twice.
			from = start + 1;
			final int end = s.indexOf(']', start);
			if (end <= 0)
				break;
			final int bar = s.indexOf('|', start);
			if (bar <= 0 || bar >= end)
				continue;
			final String uidString = s.substring(start + 3, bar);
			if (BoundedBuffer.toInt(uidString, 0) == 0)
				continue;
			final String original = s.substring(start, end + 1);
			final String replacement = s.substring(bar + 1, end);

			s = RecordStoreWrapper.replaceAll(s, original, replacement, false);
		}

		return s;
	}

	public final void update(Hashtable users, Hashtable additionalInfo, Vector idsToGet) {
		Post post = this;
		// Follows copyOf so a repost's original author is refreshed too; a null users table ends
		// the walk at once.
		while (post != null) {
			if (users == null)
				return;
			post.author.update(users, additionalInfo, idsToGet);
			post = post.copyOf;
		}
	}

	public final String getText() {
		return text;
	}

	public final User getAuthor() {
		return author;
	}

	public final int getToId() {
		return toId;
	}

	public final String getKey() {
		// Joins to_id and id, so to_id 7 and id 42 give "7_42".
		return new StringBuffer().append(toId).append("_").append(getId()).toString();
	}

	public final Attachment[] getAttachmentsArray() {
		return attachments;
	}

	public final boolean canComment() {
		return canPostComment;
	}

	public final boolean canPublish() {
		return canPublishLike;
	}

	public final byte[] toBytes() {
		return toBytes(author.getName(), likeCount, commentCount, repostCount);
	}

	public final void restore(byte[] bytes) {
		if (bytes == null)
			return;
		ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
		DataInputStream dataIn = new DataInputStream(byteIn);
		try {
			final String authorName = dataIn.readUTF();

			// The stored name replaces the author's only when the current name is that literal.
			if ("mq_fav_news".equals(author.getName()))
				author.setName(authorName);

			savedLikeCount = dataIn.readInt();
			savedCommentCount = dataIn.readInt();
			savedRepostCount = dataIn.readInt();
		} catch (IOException e) {
			// On a short or broken record every saved counter falls back to its live value, so old
			// and new are never mixed.
			savedCommentCount = commentCount;
			savedLikeCount = likeCount;
			savedRepostCount = repostCount;
		}
		BoundedBuffer.close(dataIn);
		BoundedBuffer.close(byteIn);
	}

	public final Post getCopyOf() {
		return copyOf;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final void setAttachments(Attachment[] attachments) {
		this.attachments = attachments;
	}

	public final boolean isUserReposted() {
		return userReposted;
	}

	public final boolean isUserLiked() {
		return userLikes;
	}

	public final int getRepostCount() {
		return repostCount;
	}

	public final int getLikeCount() {
		return likeCount;
	}

	public final int getSavedLikeCount() {
		return savedLikeCount;
	}

	public final int getSavedRepostCount() {
		return savedRepostCount;
	}

	public final int getDate() {
		return date;
	}

	public final void setUserLiked(boolean userLikes) {
		this.userLikes = userLikes;
	}

	public final void setLikeCount(int likeCount) {
		// Setting a count also sets its saved copy, so the two compare equal.
		savedLikeCount = this.likeCount = likeCount;
	}

	public final void setRepostCount(int repostCount) {
		savedRepostCount = this.repostCount = repostCount;
	}

	public final int getCommentCount() {
		return commentCount;
	}

	public final int getSavedCommentCount() {
		return savedCommentCount;
	}
}
