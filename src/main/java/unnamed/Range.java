/*
 * An immutable offset and count pair that BufferedRequest queues while its id list is loading. The
 * byte marker is not stored.
 */
package unnamed;

class Range {
    private final int offset;
    private final int count;

    private Range(int offset, int count, byte marker) {
        this.offset = offset;
        this.count = count;
    }

    Range(int offset, int count) {
        this(offset, count, (byte)0);
    }

    static int getOffset(Range range) {
        return range.offset;
    }

    static int getCount(Range range) {
        return range.count;
    }
}
