/*
 * Runs when an edit of a status completes. It rebuilds that status's widget in the page's content
 * list.
 */
package unnamed;

final class ReloadAction extends IntEventListener {
    private final StatusPresenter presenter;
    private final OwnerFilterPage page;

    ReloadAction( OwnerFilterPage page, StatusPresenter presenter ) {
        this.page = page;
        this.presenter = presenter;
    }

    public void onEvent( ApiRequest response ) {
        OwnerFilterPage.contentOf( page ).setItem( OwnerFilterPage.buildSourceFor( page, presenter ) );
    }
}
