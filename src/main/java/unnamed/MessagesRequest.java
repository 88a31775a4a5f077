/*
 * Reuses NewsFeedRequest's post parsing but pages through favourite posts, with owner id 0 and an
 * empty method string.
 */
package unnamed;

import renbebex.Renbebex;

public final class MessagesRequest extends NewsFeedRequest {
	public MessagesRequest() {
		super(0, "");
	}

	public final boolean isCurrent() {
		return false;
	}

	public final void fetchRange(int offset, int limit) {
		Renbebex.getVK().getFavePosts(this, offset, limit);
	}
}
