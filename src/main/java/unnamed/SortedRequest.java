package unnamed;

import java.util.Vector;

import renbebex.Renbebex;

public final class SortedRequest extends BufferedRequest {
    private final int order;
    private final String sortKey;

    public SortedRequest(int id, String tag, byte flags) {
        this(id, null, 0);
    }

    public SortedRequest(int paramVA, String paramTAG, int paramType) {
        super(paramVA, paramTAG, "");
        this.order = paramType;
        this.sortKey = null;
    }

    // the name "s" marks a search by key
    public SortedRequest(int id, String key) {
        super(id, "s", "");
        this.sortKey = key;
        this.order = 0;
    }

    public boolean isCurrent() {
        if (method == "s") {
            return false;
        }
        return super.isCurrent();
    }

    public void fetchRange(int offset, int count) {
        if (method == "s") {
            Renbebex.getVK().searchAudio(this, sortKey, offset, count);
        } else {
            super.fetchRange(offset, count);
        }
    }

    protected void start() {
        Renbebex.getVK().getAudioIds(this, id, order);
    }

    protected void onText(String text) {
        Renbebex.getVK().getAudiosById(this, text, id, order);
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
            count = total;
        }
        listener.onResult(new ResultPage(count, AudioItem.parseAll(data)));
    }
}
