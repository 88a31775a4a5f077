/*
 * Handles picks in the note menu. Pick 0 reads the note, first fetching its text through
 * ReloadCallback if it is not loaded. Pick 1 opens a PhotoList for the note. Pick 2 opens the
 * editor in mode 0 with no listener.
 */
package unnamed;

import renbebex.Renbebex;

final class MessageMenuListener implements PickListener {

  private final MessageItem item;

  MessageMenuListener(MessageItem messageItem) {
    item = messageItem;
  }


  @Override
  public final void onPick(Dialog dialog, int index, int x, int y) {

    switch (index) {
      case 0: {
        if (MessageItem.getSource(item).getText() == null) {
          Renbebex.getVK().loadNote(new ReloadCallback(this), MessageItem.getSource(item).getId(), MessageItem.getSource(item).getOwnerId());
        } else {
          // or everything already loaded
          MessageItem.startLoad(item);
        }
        break;
      }
      case 1: {
        new PhotoList(MessageItem.getSource(item)).open();
        break;
      }
      case 2: {
        item.openEditor(null, 0);
        break;
      }
    }

  }

  /**
   * Accessor that lets ReloadCallback reach the note item.
   */
  static MessageItem getItem(MessageMenuListener item) {
    return item.item;
  }

}
