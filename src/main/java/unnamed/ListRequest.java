/*
 * Buffered request for photos. fetchIds loads the photo id list for the owner and album,
 * fetchItems loads details for a comma-joined slice, and onLoaded parses the details into a page
 * totalled by the id-list length.
 */
package unnamed;

import java.util.Vector;

import renbebex.Renbebex;
import renbebex.OptionStore;

public final class ListRequest extends BufferedRequest {
    private final int albumId;
    private final User owner;

    public ListRequest(int id, int albumId) {
        // Ids are prefixed with the owner id and '_', so owner 42 with ids 7 and 9 sends
        // "42_7,42_9". The list is reversed when albumId is -6 or option 25 is set.
        super(id, null, id + "_", -6 == albumId || OptionStore.getBool(25));
        this.albumId = albumId;
        this.owner = null;
    }

    public boolean isCurrent() {
        return super.isCurrent();
    }

    protected void fetchIds() {
        Renbebex.getVK().getPhotoIds(this, id, albumId);
    }

    protected void fetchItems(String ids) {
        Renbebex.getVK().getPhotosById(this, ids);
    }

    protected void onLoaded(Vector data, int total) {
        listener.onResult(new ResultPage(total, Photo.parsePhotos(data)));
    }
}
