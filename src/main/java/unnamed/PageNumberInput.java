/*
 * Turns the text typed into the go-to-page box into a page load.
 */
package unnamed;

final class PageNumberInput implements ResultCallback {
    private final PageMenuListener listener;

    PageNumberInput(PageMenuListener listener) {
        this.listener = listener;
    }

    public void onResult(String rawInput, Object[] args) {
        try {
            int pageSize = PageMenuListener.pageOf(listener).pageSize();
            // The number is clamped to the range 1 to the page count and converted to an offset.
            // With a page size of 20, input 3 loads offset 40, and input 99 with 5 pages loads
            // offset 80. A non-numeric entry is ignored.
            int pageNumber = Math.max(1, Math.min(Integer.parseInt(rawInput), PagedList.pageCountOf(PageMenuListener.pageOf(listener))));
            PageMenuListener.pageOf(listener).loadPage((pageNumber - 1) * pageSize);
        } catch (NumberFormatException e) {
            // not a number: keep the current page
        }
    }
}
