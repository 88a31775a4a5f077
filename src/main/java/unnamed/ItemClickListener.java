/*
 * Tap handler for rows in a chat's member list opened from the chat menu, where each row's value
 * is an ItemMenu for one member. Admins, and the user who invited that member, get a two-entry
 * dialog with ids 0 and 1, handled by ItemActionHandler. Anyone else falls through to the friend
 * list screen's own tap behaviour. The static accessors expose the screen and the chat menu to
 * other classes in the package.
 */
package unnamed;

import renbebex.Icons;
import renbebex.Strings;

final class ItemClickListener implements ItemListener {
    private final FriendListScreen view;
    private final SessionMenuListener menu;

    ItemClickListener(SessionMenuListener menu, FriendListScreen view) {
        this.menu = menu;
        this.view = view;
    }
    
    public void onItemActivated(ItemListView list, Widget item, int index,
                                int x, int y, int clickX, int clickY,
                                boolean hold) {
        final ItemMenu member = (ItemMenu) item.getValue();

        if (SessionMenuListener.getSession(menu).isAdmin() || 
                member.getItem().getInvitedBy() == SessionMenuListener
                .getUserId(menu)) {
            Label[] items = {
                new Label(Icons.user.getTile(5),
                    Strings.getString(27), 0),
                new Label(Icons.actions.getTile(6),
                    Strings.getString(246), 1)
            };

            Dialog.showItems(x, y, items, new ItemActionHandler(this,
                    member));
        } else {
            view.onItemActivated(list, item, index, x, y, clickX, clickY, hold);
        }
    }

    public void onItemLongPressed(ItemListView list, Widget item, int index, int x,
                                int y, int clickX, int clickY) {
    }

    static FriendListScreen getView(ItemClickListener listener) {
        return listener.view;
    }

    static SessionMenuListener getMenu(ItemClickListener listener) {
        return listener.menu;
    }
}
