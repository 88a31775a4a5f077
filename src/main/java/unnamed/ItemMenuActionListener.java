/*
 * Turns a pick in the user menu built by ItemMenu.showMenuWith into an action. The picked Label's
 * action id selects a screen to open, a menu to show or a VK API call. The listener holds the
 * ItemMenu and the caller's ResponseListener. ErrorCallback, ConfirmCallback and
 * ConfirmResultCallback read these back through the static accessors to update friend status and
 * forward replies.
 */
package unnamed;

import renbebex.Renbebex;
import renbebex.QuickMenu;
import renbebex.Strings;

final class ItemMenuActionListener implements ItemListener {

  private final ResponseListener callback;
  private final ItemMenu owner;

  ItemMenuActionListener(ItemMenu itemMenu, ResponseListener listener) {
    owner = itemMenu;
    callback = listener;
  }

  @Override
  public final void onItemActivated(final ItemListView view,
                                    final Widget item,
                                    final int index, final int x, final int y,
                                    final int width, final int height, boolean dryRun) {
    // Only Labels carry an action id, so any other widget picked in the view is ignored.
    if (!(item instanceof Label)) {
      return;
    }

    final int action = ((Label) item).getActionId();
    // Every action works on the wrapped user's id, which is negative for entries that got the
    // non-user button set.
    final int profileId = ItemMenu.getItem(owner).getId();
    boolean pin;

    // Action ids with no matching case do nothing.
    switch (action) {
      case 0:
        DisplayManager.show(new PhotoEntryListPanel(new User(profileId), -1));
        break;
      case 1:
        DisplayManager.show(new ProfileForm(profileId));
        break;
      case 2:
        FriendListScreen.showMenu(profileId, x, y);
        break;
      case 3:
        owner.openDetails();
        break;
      case 4:
        PhotoListPanel.show(x, y, profileId, ItemMenu.getItem(owner));
        break;
      case 5:
        ChatManager.addSession(ItemMenu.getItem(owner));
        break;
      case 6:
        NotifyScreen.showMenuFor(
            ItemMenu.getItem(owner), profileId < 0, profileId, x, y, null);
        break;
      case 7:
        new MessagesPage(profileId).open();
        break;
      case 8:
        new FriendListScreen(new PhotoRequest(profileId, "")).open();
        break;
      case 9:
      case 10:
        // Action 9 pins the user to the quick menu and 10 unpins it. In both cases the menu view
        // is then closed.
        pin = action == 9;
        if (pin) {
          QuickMenu.addItem(ItemMenu.getItem(owner));
        } else {
          QuickMenu.removeItem(ItemMenu.getItem(owner));
        }
        DisplayManager.dismiss(view);
        break;
      case 11:
        new HomeScreen(profileId).open();
        break;
      case 12:
        new FriendListScreen(new MessagesGetRequest(profileId)).open();
        break;
      case 13:
        NewsList.showNewsMenu(x, y, ItemMenu.getItem(owner).getId());
        break;
      // The menu is dismissed before the add-friend call. ErrorCallback handles the reply, either
      // showing a message or passing the reply to the caller.
      case 14: {
        ErrorCallback callback = new ErrorCallback(this);
        DisplayManager.dismiss(view);
        Renbebex.getVK().addFriend(callback, profileId);
        break;
      }
      case 15: {
        // The deletion is sent only from the confirmation dialog's OK, in ConfirmCallback, which
        // also closes this view.
        Dialog.showMessage(Strings.getString(64, '?'),
            new ConfirmCallback(this, profileId, view));
        break;
      }
      case 30:
      case 31:
        // Actions 30 and 31 share a ToggleRequest that holds the action id. For 30, the request
        // waits behind a confirmation dialog through CommandConfirm. For 31, it is passed straight
        // to joinGroup and the menu closes.
        ToggleRequest request = new ToggleRequest(this, action);
        if (action != 31) {
          Dialog.showMessage(Strings.getString(64, '?'),
              new CommandConfirm(this, request, profileId, view));
        } else {
          Renbebex.getVK().joinGroup(request, profileId);
          DisplayManager.dismiss(view);
        }
        break;
    }
  }

  public final void onItemLongPressed(final ItemListView view,
                                    final Widget item,
                                    final int index, final int x, final int y,
                                    final int width, final int height) {
  }

  /**
   * Accessors used by the reply callbacks, which hold this listener but have no access to its
   * private fields.
   */
  static ItemMenu getOwner(ItemMenuActionListener itemMenuActionListener) {
    return itemMenuActionListener.owner;
  }

  static ResponseListener getCallback(ItemMenuActionListener itemMenuActionListener) {
    return itemMenuActionListener.callback;
  }

}
