/*
 * Links the delete confirmation dialog to the page: OK deletes the selected item and Cancel does
 * nothing.
 */
package unnamed;

final class RetryAction implements OkCancelListener {
    private final PagedList page;

    RetryAction(PagedList page) {
        this.page = page;
    }

    public void onOk() {
        page.deleteSelected();
    }

    public void onCancel() {
    }
}
