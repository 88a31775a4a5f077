package unnamed;

import renbebex.Renbebex;

final class ConfirmCallback implements OkCancelListener {

  private final ItemMenuActionListener owner;
  private final int actionId;
  private final ItemListView request;

  ConfirmCallback(ItemMenuActionListener itemMenuActionListener, int _actionId, ItemListView itemListView) {
    owner = itemMenuActionListener;
    actionId = _actionId;
    request = itemListView;
  }

  public final void onOk() {
    Renbebex.getVK().deleteFriend(new ConfirmResultCallback(this), actionId);
    DisplayManager.dismiss(request);
  }

  public final void onCancel() {
  }

  static ItemMenuActionListener getOwner(ConfirmCallback confirmCallback) {
    return confirmCallback.owner;
  }

}
