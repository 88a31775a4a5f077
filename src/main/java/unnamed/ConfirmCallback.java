/*
 * Answers the delete-friend confirmation. On OK it asks the VK API to delete the stored user id,
 * with a ConfirmResultCallback for the reply, and closes the menu view. Cancel does nothing.
 */
package unnamed;

import renbebex.Renbebex;

final class ConfirmCallback implements OkCancelListener {

  private final ItemMenuActionListener owner;
  private final int friendId;
  private final ItemListView view;

  ConfirmCallback(ItemMenuActionListener itemMenuActionListener, int userId, ItemListView itemListView) {
    owner = itemMenuActionListener;
    friendId = userId;
    view = itemListView;
  }

  public final void onOk() {
    Renbebex.getVK().deleteFriend(new ConfirmResultCallback(this), friendId);
    DisplayManager.dismiss(view);
  }

  public final void onCancel() {
  }

  /**
   * Static accessor that lets ConfirmResultCallback reach the menu listener, and through it the
   * user and the caller's listener.
   */
  static ItemMenuActionListener getOwner(ConfirmCallback confirmCallback) {
    return confirmCallback.owner;
  }

}
