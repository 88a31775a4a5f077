/*
 * Loads the owner's photo albums through BufferedRequest's two steps: album ids first, then the
 * albums for an id string, which onLoaded parses with the given count.
 */
package unnamed;

import java.util.Vector;

import renbebex.Renbebex;

public final class GroupsRequest extends BufferedRequest {
	public GroupsRequest(int ownerId) {
		super(ownerId, null, "");
	}

	protected final void fetchIds() {
		Renbebex.getVK().getPhotoAlbumIds(this, id);
	}

	protected final void fetchItems(String ids) {
		Renbebex.getVK().getPhotoAlbums(this, id, ids);
	}

	protected final void onLoaded(Vector data, int count) {
		listener.onResult(new ResultPage(count, Album.parseAlbums(data)));
	}
}
