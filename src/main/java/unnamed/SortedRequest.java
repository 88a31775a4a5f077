/*
 * Audio request with two modes. An owner and album request uses BufferedRequest's id list with no
 * prefix. A search, marked by the method name "s", calls searchAudio directly with the offset and
 * count and bypasses the id buffer.
 */
package unnamed;

import java.util.Vector;

import renbebex.Renbebex;

public final class SortedRequest extends BufferedRequest {
    private final int albumId;
    private final String query;

    public SortedRequest(int id, String tag, byte flags) {
        // Delegates to the owner constructor with a null name and album 0.
        this(id, null, 0);
    }

    public SortedRequest(int ownerId, String name, int albumId) {
        super(ownerId, name, "");
        this.albumId = albumId;
        this.query = null;
    }

    // the name "s" marks a search by query
    public SortedRequest(int id, String query) {
        super(id, "s", "");
        this.query = query;
        this.albumId = 0;
    }

    public boolean isCurrent() {
        // Identity comparison works because the constructor stores the same "s" literal, and Java
        // interns string literals.
        if (method == "s") {
            return false;
        }
        return super.isCurrent();
    }

    public void fetchRange(int offset, int count) {
        // Search results reach BufferedRequest.onResult with ids still null, so they go straight
        // to onLoaded.
        if (method == "s") {
            Renbebex.getVK().searchAudio(this, query, offset, count);
        } else {
            super.fetchRange(offset, count);
        }
    }

    protected void fetchIds() {
        Renbebex.getVK().getAudioIds(this, id, albumId);
    }

    protected void fetchItems(String ids) {
        Renbebex.getVK().getAudiosById(this, ids, id, albumId);
    }

    protected void onLoaded(Vector data, int total) {
        int count = 0;
        if (method == "s") {
            // the search reply starts with the total count
            if (!data.isEmpty()) {
                count = BoundedBuffer.toInt(data.elementAt(0), 0);
                data.removeElementAt(0);
            }
        } else {
            // For id-list requests, the total is the number of cached ids.
            count = total;
        }
        listener.onResult(new ResultPage(count, AudioItem.parseAll(data)));
    }
}
