package unnamed;

final class PageNumberInput implements ResultCallback {
    private final ForwardingListener2 listener;

    PageNumberInput(ForwardingListener2 listener) {
        this.listener = listener;
    }

    public void onResult(String rawInput, Object[] paramArgs) {
        try {
            int pageSize = ForwardingListener2.pageOf(listener).pageSize();
            int pageNumber = Math.max(1, Math.min(Integer.parseInt(rawInput), PagedList.pageCountOf(ForwardingListener2.pageOf(listener))));
            ForwardingListener2.pageOf(listener).loadPage((pageNumber - 1) * pageSize);
        } catch (NumberFormatException e) {
            // not a number: keep the current page
        }
    }
}
