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
        Vector views = BoundedBuffer.toVector(payload);
        if (views != null) {
            int viewCount = BoundedBuffer.toInt(views.elementAt(0), 0);
            views.removeElementAt(0);
            listener.onResult(new ResultPage(viewCount, AlbumItem.parseAll(views)));
        } else {
            deliverEmpty();
        }
    }
}
