/*
 * Handles the reply to a friend deletion. A result of 1 or 2 sets the user's friend status to 0,
 * and then the reply is passed on to the menu caller's listener, if there is one.
 */
package unnamed;

final class ConfirmResultCallback implements ResponseListener {

  private final ConfirmCallback owner;

  ConfirmResultCallback(ConfirmCallback confirmCallback) {
    owner = confirmCallback;
  }

  public final void onResult(final ApiRequest request, final Object result) {
    int status;
    if ((status = BoundedBuffer.toInt(result, -1)) == 1 || status == 2) {
      ItemMenu.getItem(ItemMenuActionListener.getOwner(ConfirmCallback.getOwner(owner))).setFriendStatus(0);
    }
    // Forwarding sits outside the status check, so the caller receives every reply, including ones
    // that changed nothing.
    if (ItemMenuActionListener.getCallback(ConfirmCallback.getOwner(owner)) != null) {
      ItemMenuActionListener.getCallback(ConfirmCallback.getOwner(owner)).onResult(request, result);
    }
  }


}
