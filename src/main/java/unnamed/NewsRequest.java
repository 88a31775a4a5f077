package unnamed;

import renbebex.Renbebex;

public final class NewsRequest extends WallRequest {
	private final int mode;

	public NewsRequest(int newsId, int index) {
		super(newsId, 0);
		mode = index;
	}

	public final void fetchRange(int offset, int limit) {
		Renbebex.getVK().getNoteComments(this, mode, id, offset, limit);
	}
}
