/*
 * Runs when an action on a status completes. It rebuilds that status's widget and puts it back
 * into the page's content list.
 */
package unnamed;

final class RefreshAction extends IntEventListener {
    private final StatusPresenter presenter;
    private final OwnerFilterPage page;

    RefreshAction( OwnerFilterPage page, StatusPresenter presenter ) {
        this.page = page;
        this.presenter = presenter;
    }

    public void onEvent( ApiRequest response ) {
        OwnerFilterPage.contentOf( page ).setItem( OwnerFilterPage.buildSourceOf( page, presenter ) );
    }
}
