/*
 * Serves pages of users from a fixed in-memory array without any network call. fetchRange copies a
 * slice of the array and passes it straight to the inherited listener.
 */
package unnamed;

final class ArrayPagingSource extends Request {

  private final User[] items;

  ArrayPagingSource(PairItem pairItem, int index, String s, User[] users) {
    super(0, null);
    items = users;
  }

  public final boolean isCurrent() {
    return false;
  }

  public final void fetchRange(int offset, int count) {
    // The page length is clamped to what remains past offset and is never negative. For example,
    // 10 items with offset 8 and count 5 give a page of 2.
    User[] range = new User[Math.max(0, Math.min(items.length - offset, count))];
    System.arraycopy(items, offset, range, 0, range.length);
    listener.onResult(new ResultPage(range.length, range));
  }

  public final void onResult(ApiRequest operation, Object result) {
  }

}
