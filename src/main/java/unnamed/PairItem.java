package unnamed;

public final class PairItem extends ContentSource {
  private final Notification source;

  public PairItem(final Notification externalNotification) {
    source = externalNotification;
  }


  public final Widget build(final int width, final ItemCallback callback, boolean synchronous) {
    final TextBlock textBlock = new TextBlock(width);
    Widget comment = GraphicsWrapper.wrap(source.getFeedback()).build(width, callback, synchronous);
    if (source.getParent() != null) {
      comment.setLevel(textBlock.getLevel() + 1);
      textBlock.addItem(GraphicsWrapper.wrap(source.getParent()).build(width, callback, synchronous));
      textBlock.newLine();
    }
    textBlock.addItem(comment);
    textBlock.setOwner(this);
    return textBlock;
  }

  public final void layout(ItemListView messageItemView, int select, ItemCallback callback, boolean synchronous) {
    Widget commentView = GraphicsWrapper.wrap(source.getFeedback()).build(select, callback, synchronous);

    if (source.getParent() == null) {
      commentView.setOwner(this);
      messageItemView.addItem(commentView);
      return;
    }

    Widget postView = GraphicsWrapper.wrap(source.getParent()).build(select, callback, synchronous);

    commentView.setLevel(postView.getLevel() + 1);
    messageItemView.addItem(postView);

    commentView.setOwner(this);
    messageItemView.addItem(commentView);

  }


// Pop-up menu
  public final void showDetails(final ResponseListener menuResult, final int selected, int other) {
    if (source.getFeedback() instanceof Comment) {
      int type, id;
      Item2 parentItem = source.getParent();
      if (parentItem instanceof Post) {
        type = 0;
        id = ((Post) parentItem).getToId();
      } else if (parentItem instanceof Comment) {
        type = 0;
        parentItem = ((Comment) parentItem).getPost();
        id = ((Post) parentItem).getToId();
      } else if (parentItem instanceof Album2) {
        type = 3;
        id = parentItem.getOwnerId();
      } else {
        type = 1;
        id = ((Photo) parentItem).getOwnerId();
      }
      new CommentNode((Comment) source.getFeedback()).showMenu(menuResult, selected, other, type, parentItem, id);
    } else if (source.getFeedback() instanceof UserList) {
      final User[] users = ((UserList) source.getFeedback()).getUsers();
      new FriendListScreen(new ArrayPagingSource(this, 0, null, users)).open();
    } else if (source.getFeedback() instanceof Photo) {
      new RangeItem((Photo) source.getFeedback()).showMenu(selected, other);
    } else if (source.getFeedback() instanceof Post) {
      new StatusPresenter((Post) source.getFeedback()).showMenuFor(menuResult, selected, other);
    }
  }

}
