/*
 * Wraps a Notification, which pairs a feedback item with an optional parent. GraphicsWrapper turns
 * both into widgets, and the feedback widget is placed one level deeper than the parent. build
 * nests both inside one TextBlock, while layout adds them to the list as two separate rows.
 * showMenu dispatches on the feedback's runtime type to the matching menu or screen.
 */
package unnamed;

public final class PairItem extends ContentSource {
  private final Notification source;

  public PairItem(final Notification notification) {
    source = notification;
  }


  public final Widget build(final int width, final ItemCallback callback, boolean truncate) {
    final TextBlock textBlock = new TextBlock(width);
    // The feedback widget is built first so that its level can be set before it is added after the
    // parent.
    Widget comment = GraphicsWrapper.wrap(source.getFeedback()).build(width, callback, truncate);
    if (source.getParent() != null) {
      comment.setLevel(textBlock.getLevel() + 1);
      textBlock.addItem(GraphicsWrapper.wrap(source.getParent()).build(width, callback, truncate));
      textBlock.newLine();
    }
    textBlock.addItem(comment);
    textBlock.setValue(this);
    return textBlock;
  }

  public final void layout(ItemListView list, int width, ItemCallback callback, boolean truncate) {
    Widget commentView = GraphicsWrapper.wrap(source.getFeedback()).build(width, callback, truncate);

    // Without a parent, only the feedback row is added. Only the feedback row ever carries this
    // item as its value.
    if (source.getParent() == null) {
      commentView.setValue(this);
      list.addItem(commentView);
      return;
    }

    Widget postView = GraphicsWrapper.wrap(source.getParent()).build(width, callback, truncate);

    commentView.setLevel(postView.getLevel() + 1);
    list.addItem(postView);

    commentView.setValue(this);
    list.addItem(commentView);

  }


// Pop-up menu
  public final void showMenu(final ResponseListener callback, final int x, int y) {
    // For a comment, the parent's type selects the mode and owner id passed to CommentNode. A post
    // gives mode 0 with its getToId value. A comment parent is replaced by its post first. A video
    // gives mode 3, and anything else is cast to Photo with mode 1.
    if (source.getFeedback() instanceof Comment) {
      int mode, ownerId;
      DataItem parentItem = source.getParent();
      if (parentItem instanceof Post) {
        mode = 0;
        ownerId = ((Post) parentItem).getToId();
      } else if (parentItem instanceof Comment) {
        mode = 0;
        parentItem = ((Comment) parentItem).getPost();
        ownerId = ((Post) parentItem).getToId();
      } else if (parentItem instanceof VideoItem) {
        mode = 3;
        ownerId = parentItem.getOwnerId();
      } else {
        mode = 1;
        ownerId = ((Photo) parentItem).getOwnerId();
      }
      new CommentNode((Comment) source.getFeedback()).showMenu(callback, x, y, mode, parentItem, ownerId);
    } else if (source.getFeedback() instanceof UserList) {
      // A user list opens a friend list screen that is paged from the in-memory users through
      // ArrayPagingSource.
      final User[] users = ((UserList) source.getFeedback()).getUsers();
      new FriendListScreen(new ArrayPagingSource(this, 0, null, users)).open();
    } else if (source.getFeedback() instanceof Photo) {
      new RangeItem((Photo) source.getFeedback()).showMenu(x, y);
    } else if (source.getFeedback() instanceof Post) {
      // Feedback of any other type gets no menu.
      new StatusPresenter((Post) source.getFeedback()).showMenuFor(callback, x, y);
    }
  }

}
