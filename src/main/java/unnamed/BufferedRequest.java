package unnamed;

import java.util.Vector;

public abstract class BufferedRequest extends Request {
    private final Object[] lock;
    private Object[] items;
    private final String prefix;
    private final Vector pending;
    private final boolean reverse;

    public BufferedRequest(int expectedSize, String name, String prefix) {
        this(expectedSize, name, prefix, false);
    }

    public static String buildParams(Object[] items, int start, int count, String prefix) {
        int size = Math.min(count, items.length - start);
        StringBuffer result = new StringBuffer();
        int i = start;
        while (size-- > 0) {
            result.append(prefix).append(items[i]).append(',');
            i++;
        }
        RecordStoreWrapper.removeTrailingSeparator(result);
        return result.toString();
    }

    public BufferedRequest(int expectedSize, String name, String prefix, boolean reverse) {
        super(expectedSize, name);
        this.lock = new Object[0];
        this.prefix = prefix;
        this.reverse = reverse;
        this.pending = new Vector();
    }

    protected abstract void start();

    protected abstract void onText(String text);

    protected abstract void onLoaded(Vector data, int total);

    public final void cancel() {
        synchronized (lock) {
            pending.removeAllElements();
            items = null;
        }
    }

    public void fetchRange(int start, int count) {
        synchronized (lock) {
            if (items == null) {
                // the lock array marks that the full list is being loaded
                items = lock;
                pending.addElement(new Range(start, count));
                start();
            } else if (items == lock) {
                pending.addElement(new Range(start, count));
            } else {
                onText(buildParams(items, start, count, prefix));
            }
        }
    }

    public final void onResult(ApiRequest response, Object payload) {
        synchronized (lock) {
            Vector data = BoundedBuffer.toVector(payload);
            boolean buffering = items == lock;
            if (buffering && BoundedBuffer.isEmpty(data)) { // no ids: the next fetch loads them again
                pending.removeAllElements();
                items = null;
            }
            if (data == null) {
                deliverEmpty();
            } else if (!data.isEmpty() && buffering) {
                items = new Object[data.size()];
                if (reverse) {
                    int j = 0;
                    for (int i = data.size() - 1; i >= 0; i--) {
                        items[j++] = data.elementAt(i);
                    }
                } else {
                    data.copyInto(items);
                }
                while (!pending.isEmpty()) {
                    Range range = (Range) pending.elementAt(0);
                    pending.removeElementAt(0);
                    fetchRange(Range.getOffset(range), Range.getCount(range));
                }
            } else {
                onLoaded(data, BoundedBuffer.lengthOf(items));
            }
        }
    }
}
