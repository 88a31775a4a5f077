package unnamed;

import java.util.Vector;

import renbebex.Renbebex;

public final class GroupsRequest extends BufferedRequest {
	public GroupsRequest(int count) {
		super(count, null, "");
	}

	protected final void start() {
		Renbebex.getVK().getPhotoAlbumIds(this, id);
	}

	protected final void onText(String name) {
		Renbebex.getVK().getPhotoAlbums(this, id, name);
	}

	protected final void onLoaded(Vector data, int count) {
		listener.onResult(new ResultPage(count, Album.parsePhotos(data)));
	}
}
