/*
 * Applies the owner filter picked in the choice dialog. On OK it closes the dialog and, only when
 * the picked index differs from the page's current mode, stores the new mode and reloads the page.
 * Any other command is ignored.
 */
package unnamed;

final class FilterChangeListener implements ResultHandler {
    private final ChoiceGroup group;
    private final OwnerFilterPage page;

    FilterChangeListener( OwnerFilterPage page, ChoiceGroup group ) {
        this.page = page;
        this.group = group;
    }

    public void onResult( UiScreen screen, ResultCode cmd ) {
        if( ResultCode.OK == cmd ) {
            DisplayManager.dismiss( screen );
            int selected;
            if( ( selected = group.getSelectedIndex() ) != OwnerFilterPage.ownerModeOf( page ) ) {
                OwnerFilterPage.setOwnerMode( page, selected );
                page.refresh();
            }
        }
    }
}
