/*
 * Loads a list page by page in two steps. The first fetchRange asks the subclass for the whole id
 * list through fetchIds, and later ranges send the matching slice of ids to fetchItems. Ranges
 * requested while the id list is loading wait in pending and are replayed when it arrives. The ids
 * field holds the shared state: null means not loaded, the lock array means loading, and any other
 * array is the loaded list. All access to it synchronizes on lock.
 */
package unnamed;

import java.util.Vector;

public abstract class BufferedRequest extends Request {
    /**
     * A zero-length array that serves both as the monitor and as the loading marker in ids. Only
     * its identity is compared, so a real id list never matches it.
     */
    private final Object[] lock;
    private Object[] ids;
    private final String prefix;
    private final Vector pending;
    private final boolean reverse;

    public BufferedRequest(int id, String name, String prefix) {
        this(id, name, prefix, false);
    }

    public static String buildParams(Object[] ids, int start, int count, String prefix) {
        // The count is clamped to the ids left after start. For ids {5,6,7}, start 1, count 5 and
        // prefix "10_", size is 2 and the buffer becomes "10_6,10_7," before the
        // trailing-separator call. A start past the end gives a negative size and no ids.
        int size = Math.min(count, ids.length - start);
        StringBuffer result = new StringBuffer();
        int i = start;
        while (size-- > 0) {
            result.append(prefix).append(ids[i]).append(',');
            i++;
        }
        RecordStoreWrapper.removeTrailingSeparator(result);
        return result.toString();
    }

    public BufferedRequest(int id, String name, String prefix, boolean reverse) {
        super(id, name);
        this.lock = new Object[0];
        this.prefix = prefix;
        this.reverse = reverse;
        this.pending = new Vector();
    }

    protected abstract void fetchIds();

    protected abstract void fetchItems(String ids);

    protected abstract void onLoaded(Vector data, int total);

    public final void cancel() {
        synchronized (lock) {
            pending.removeAllElements();
            ids = null;
        }
    }

    public void fetchRange(int start, int count) {
        synchronized (lock) {
            if (ids == null) {
                // the lock array marks that the full list is being loaded
                ids = lock;
                pending.addElement(new Range(start, count));
                fetchIds();
            } else if (ids == lock) {
                pending.addElement(new Range(start, count));
            } else {
                fetchItems(buildParams(ids, start, count, prefix));
            }
        }
    }

    public final void onResult(ApiRequest response, Object payload) {
        synchronized (lock) {
            Vector data = BoundedBuffer.toVector(payload);
            boolean buffering = ids == lock;
            // An empty id list resets the state to not loaded and drops the queued ranges. The
            // code then falls through to onLoaded with the empty data.
            if (buffering && BoundedBuffer.isEmpty(data)) { // no ids: the next fetch loads them again
                pending.removeAllElements();
                ids = null;
            }
            if (data == null) {
                deliverEmpty();
            } else if (!data.isEmpty() && buffering) {
                ids = new Object[data.size()];
                // Reverse stores the list last-first, so [a, b, c] becomes [c, b, a].
                if (reverse) {
                    int j = 0;
                    for (int i = data.size() - 1; i >= 0; i--) {
                        ids[j++] = data.elementAt(i);
                    }
                } else {
                    data.copyInto(ids);
                }
                // Each replay re-enters fetchRange under the same monitor. Because ids is now a
                // real array, every queued range goes straight to fetchItems, in the order it was
                // queued.
                while (!pending.isEmpty()) {
                    Range range = (Range) pending.elementAt(0);
                    pending.removeElementAt(0);
                    fetchRange(Range.getOffset(range), Range.getCount(range));
                }
            } else {
                // This branch handles item replies and replies that arrive while not buffering.
                // The total passed on is the length of the cached id list.
                onLoaded(data, BoundedBuffer.lengthOf(ids));
            }
        }
    }
}
