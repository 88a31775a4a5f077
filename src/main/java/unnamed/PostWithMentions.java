/*
 * Holds a post's text, author and mentioned users; the owner id is taken from the author, so a
 * null author throws.
 */
package unnamed;

public final class PostWithMentions extends DataItem {

	private String text;
	private User author;
	private User[] mentions;

	public PostWithMentions(int id, User author, String text, User[] mentions) {
		super(id, author.getId());
		this.author = author;
		this.text = text;
		this.mentions = mentions;
	}

	public final String getText() {
		return text;
	}

	public final User[] getMentions() {
		return mentions;
	}

	public final User getAuthor() {
		return author;
	}

}
