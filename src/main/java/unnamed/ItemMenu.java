/*
 * Wraps a User as a list entry, and a negative id selects a different set of actions. build stacks
 * the avatar or a status icon with the name and online or last-seen text; widths over 220 go to
 * buildRow, which puts the image in its own cell. buildTitle makes a header label with the name
 * split over two lines. showMenuWith fills a Dialog with action buttons that depend on the id
 * sign, messaging rights, group membership, friend status and quick-menu presence. Each pick goes
 * to an ItemMenuActionListener, which maps the button ids to screens and API calls.
 */
package unnamed;

import renbebex.Icons;
import renbebex.QuickMenu;
import renbebex.Strings;

public final class ItemMenu extends ContentSource implements TextSource, Selectable {

  private final User item;
  private RemoteImage avatar;

  public ItemMenu(User source) {
    item = source;
  }

  /**
   * The avatar is created on the first call and then reused, so the image stays bound to the
   * callback passed first. The method is synchronized so two concurrent first calls cannot create
   * two images.
   */
  public final synchronized RemoteImage getAvatar(ItemCallback callback) {
    if (avatar == null) {
      avatar = new RemoteImage(Photo.normalizeUrl(item.getPhoto()), callback);
    }
    return avatar;
  }

  public final void openDetails() {
    new OwnerFilterPage(item.getId(), item).open();
  }

  public final void showMenu(final int x, final int y) {
    showMenuWith(null, x, y);
  }

  public final void showMenuWith(ResponseListener listener, final int x, final int y) {
    // A negative id leaves out buttons 0, 5, 1, 2, 8 and 7, and adds buttons 11 and 12 instead.
    boolean newVar = item.getId() < 0 ? true : false;
    Dialog dialog;
    dialog = new Dialog(x, y);

    // The third addButton argument is the action id that ItemMenuActionListener switches on. For
    // example, 5 starts a chat session and 1 opens a ProfileForm.
    if (!newVar) {
      if (item.canWritePrivateMessages()) {
        dialog.addButton(Icons.mess.getTile(0), Strings.getString(28), 0);
        dialog.addButton(Icons.mess.getTile(4), Strings.getString(29), 5);
      }
      dialog.addButton(Icons.user.getTile(0), Strings.getString(30), 1);
    }

    dialog.addButton(Icons.main.getTile(1), Strings.getString(15), 3);

    if (!newVar) {
      dialog.addButton(Icons.main.getTile(2), Strings.getString(23), 2);
      dialog.addButton(Icons.main.getTile(7), Strings.getString(221), 8);
    }

    dialog.addButton(Icons.main.getTile(3), Strings.getString(22), 4);
    dialog.addButton(Icons.main.getTile(5), Strings.getString(97), 6);
    if (!newVar) {
      dialog.addButton(Icons.main.getTile(6), Strings.getString(114), 7);
    } else {
      dialog.addButton(Icons.main.getTile(8), Strings.getString(170), 11);
      dialog.addButton(Icons.main.getTile(2), Strings.getString(195), 12);
    }
    dialog.addButton(Icons.main.getTile(4), Strings.getString(24), 13);

    // GroupMember is checked before friend status. Members get action 30, invited non-members get
    // 31 and 30, and other non-members get 31. For a plain user, a friend status of -1 adds no
    // friend button.
    if (item instanceof GroupMember) {
      final GroupMember group = (GroupMember) item;
      if (group.isMember()) {
        dialog.addButton(Icons.actions.getTile(0), Strings.getString(222), 30);
      } else {
        if (group.isInvited()) {
          dialog.addButton(Icons.actions.getTile(5), Strings.getString(237), 31);
          dialog.addButton(Icons.actions.getTile(6), Strings.getString(238), 30);
        } else {
          dialog.addButton(Icons.actions.getTile(5), Strings.getString(225), 31);
        }
      }
    } else if (item.getFriendStatus() != -1) {
      int status;
      // Friend status 3 offers 15, 0 offers 14, 2 offers 14 and 15, and 1 offers 15; other values
      // add nothing. Action 14 sends an add-friend request, and 15 asks for confirmation before
      // deleting.
      if ((status = item.getFriendStatus()) == 3) {
        dialog.addButton(Icons.actions.getTile(0), Strings.getString(236), 15);
      } else if (status == 0) {
        dialog.addButton(Icons.actions.getTile(3), Strings.getString(235), 14);
      } else if (status == 2) {
        dialog.addButton(Icons.actions.getTile(5), Strings.getString(237), 14);
        dialog.addButton(Icons.actions.getTile(6), Strings.getString(238), 15);
      } else if (status == 1) {
        dialog.addButton(Icons.actions.getTile(6), Strings.getString(239), 15);
      }
    }

    // newVar is reused here for quick-menu presence. If the user is present, the button shows
    // string 218 with action 10, which unpins; if absent, it shows string 172 with action 9, which
    // pins.
    newVar = QuickMenu.containsItem(item);
    dialog.addButton(Icons.user.getTile(6),
        Strings.getString(newVar ? 218 : 172), newVar ? 10 : 9);

    // The caller's listener travels with the action listener so that the friend reply callbacks
    // can forward to it. When the menu comes from showMenu this listener is null, and nothing is
    // forwarded.
    dialog.setListener(new ItemMenuActionListener(this, listener));

    DisplayManager.show(dialog);
  }

  public final Widget build(final int width, final ItemCallback callback, boolean truncate) {
    // Cells wider than 220 use the horizontal layout, with the image beside the text rather than
    // above it.
    if (width > 220) {
      return buildRow(width, callback);
    }

    final TextBlock textBlock = new TextBlock(width);
    boolean photoShown = false;
    // The avatar is used only when a load callback is given and the user has a photo. Otherwise a
    // tile stands in: the online or offline user tile for positive ids, and a main-menu tile for
    // the rest.
    if (callback != null && item.getPhoto() != null) {
      textBlock.addItem(getAvatar(callback));
      // On the avatar path the status line shows the online label, or else the last-seen date when
      // that time is positive.
      if (item.isOnline() || item.getLastSeenTime() > 0) {
        textBlock.newLine();
        textBlock.addText(item.isOnline() ?
            Strings.getLabel(36) : Strings.getString(223,
            ": " + Clock.formatDate(item.getLastSeenTime(), true)));
      }
      textBlock.newLine();
      textBlock.setAlign(8);
      photoShown = true;
    } else {
      textBlock.addImage(item.getId() > 0 ?
          Icons.user.getTile(item.isOnline() ? 3 : 4) : Icons.main.getTile(7));
    }

    textBlock.addText(item.getName(), 513, 2);

    // Last-seen text is added here only when the avatar path did not already show it, so it never
    // appears twice.
    if (!item.isOnline() && !photoShown && item.getLastSeenTime() > 0) {
      textBlock.newLine();
      textBlock.addText(Strings.getString(223, ": " + Clock.formatDate(item.getLastSeenTime(), true)));
    }
    textBlock.setValue(this);
    textBlock.setOwner(this);
    return textBlock;
  }

  /**
   * Shows the same content as build, but the avatar or icon sits in its own cell to the left of
   * the text block inside an ElementGroup.
   */
  public final Widget buildRow(final int width, final ItemCallback callback) {
    final TextBlock textBlock = new TextBlock(width);
    textBlock.addText(item.getName(), 513, 2);

    Widget view;
    if (callback != null && item.getPhoto() != null) {
      view = getAvatar(callback);
      if (item.isOnline() || item.getLastSeenTime() > 0) {
        textBlock.newLine();
        textBlock.addText(item.isOnline() ?
            Strings.getLabel(36) : Strings.getString(223,
            ": " + Clock.formatDate(item.getLastSeenTime(), true)));
      }
    } else {
      view = new Label(item.getId() > 0 ?
          Icons.user.getTile(item.isOnline() ? 3 : 4) : Icons.main.getTile(7));
      // Without an avatar the icon tile already shows the online state, so only the last-seen text
      // is added here.
      if (!item.isOnline() && item.getLastSeenTime() > 0) {
        textBlock.newLine();
        textBlock.addText(Strings.getString(223,
            ": " + Clock.formatDate(item.getLastSeenTime(), true)));
      }
    }

    ElementGroup cellItem = new ElementGroup(new Widget[]{view, textBlock}, width);
    cellItem.setValue(this);
    cellItem.setOwner(this);

    return cellItem;
  }

  public final Label buildTitle() {
    String name = item.getName();
    int index;

    // put the name on two lines, breaking at the space closest to its middle
    if ((index = name.indexOf(' ')) > 0) {
      // With exactly one space, that space becomes the line break: "Ann Lee" becomes "Ann\nLee".
      if (index == name.lastIndexOf(' ')) {
        name = name.replace('\u0020', '\n');
      } else {
        final int length = name.length();
        int separatorPos = length / 2;
        int offset = -1;

        // Scans back from the middle for the nearest space at or before it. offset stays -1 if the
        // scan finds none, and index 0 is never checked.
        for (int i = separatorPos; i > 0; i--) {
          if (name.charAt(i) == ' ') {
            offset = i;
            break;
          }
        }

        index = name.indexOf(' ', separatorPos);
        if (index >= 0 || offset >= 0) {
          // Uses the forward space unless it lies strictly farther from the middle than the
          // backward one. For "Anna Maria Lee" (length 14, middle 7), the backward space is at 4
          // and the forward one at 10. Both are 3 away, so the forward space wins and the result
          // is "Anna Maria\nLee".
          if (index < 0 || offset >= 0 && index - separatorPos > separatorPos - offset) {
            separatorPos = offset;
          } else {
            separatorPos = index;
          }

          name = name.substring(0, separatorPos) + "\n" + name.substring(separatorPos + 1);
        }
      }
    }

    Label label;

    (label = new StatusKey(this, Icons.user.getTile(5), name)).setValue(this);
    label.setOwner(this);

    return label;
  }

  public final String getText() {
    return item.getName();
  }

  public final User getItem() {
    return item;
  }

  /**
   * Static accessor that the menu and reply callbacks use to reach the wrapped user.
   */
  static User getItem(ItemMenu itemMenu) {
    return itemMenu.item;
  }

}
