/*
 * Fetches one page of audio albums for its id at the requested offset and count, and delivers them
 * with the total the reply reports.
 */
package unnamed;

import java.util.Vector;

import renbebex.Renbebex;

public final class ItemRequest extends Request {
    public ItemRequest(int id) {
        super(id, null);
    }

    public void fetchRange(int start, int count) {
        Renbebex.getVK().getAudioAlbums(this, id, start, count);
    }

    public void onResult(ApiRequest response, Object payload) {
        Vector albums = BoundedBuffer.toVector(payload);
        if (albums != null) {
            // The reply's first element is the total count, which becomes 0 if it cannot be read.
            // It is removed so that only album entries reach AlbumItem.parseAll.
            int count = BoundedBuffer.toInt(albums.elementAt(0), 0);
            albums.removeElementAt(0);
            listener.onResult(new ResultPage(count, AlbumItem.parseAll(albums)));
        } else {
            deliverEmpty();
        }
    }
}
