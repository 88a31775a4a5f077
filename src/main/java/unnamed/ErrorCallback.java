/*
 * Handles the reply to an add-friend request sent from the user menu. Result codes 2, 1, 4 and -3
 * each select a localized message that is shown in a dialog. All of them except -3 also update the
 * friend status: 2 sets it to 3, while 1 and 4 set it to 1. Any other code goes to the caller's
 * listener instead.
 */
package unnamed;

import renbebex.Strings;

final class ErrorCallback implements ResponseListener {

  private final ItemMenuActionListener owner;

  ErrorCallback(ItemMenuActionListener itemMenuActionListener) {
    owner = itemMenuActionListener;
  }

  @Override
  public final void onResult(final ApiRequest request, final Object result) {
    final int resultCode = BoundedBuffer.toInt(result, -1);
    String msg = null;
    if (resultCode == 2) {
      msg = Strings.getString(144);
      ItemMenu.getItem(ItemMenuActionListener.getOwner(owner)).setFriendStatus(3);
    } else if (resultCode == 1) {
      msg = Strings.getString(145);
      ItemMenu.getItem(ItemMenuActionListener.getOwner(owner)).setFriendStatus(1);
    } else if (resultCode == -3) {
      msg = Strings.getString(147);
    } else if (resultCode == 4) {
      msg = Strings.getString(146);
      ItemMenu.getItem(ItemMenuActionListener.getOwner(owner)).setFriendStatus(1);
    }
    // When one of the known codes produced a message, the caller's listener is not told about the
    // reply.
    if (msg != null) {
      DisplayManager.show(new Dialog(msg, 25));
    } else {
      if (ItemMenuActionListener.getCallback(owner) != null) {
        ItemMenuActionListener.getCallback(owner).onResult(request, result);
      }
    }

  }

}
