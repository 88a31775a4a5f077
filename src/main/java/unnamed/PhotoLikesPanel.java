package unnamed;

import java.util.Vector;

import renbebex.Icons;
import renbebex.Renbebex;
import renbebex.OptionStore;
import renbebex.Strings;

public final class PhotoLikesPanel extends PagedList implements ItemCallback {
	
	private final Photo photoSource;
	private final RangeItem photoRequestFactory;
	private final TextBlock statusBuilder;
	private final ItemListView actionQueue;
	private final Object lock = new Object();
	private PhotoTag selectedOption;
	private int likeCount = 0;
	private boolean liked;

	static Widget fetchItem(PhotoLikesPanel screen, ContentSource src) {
		return screen.buildSource(src);
	}

	public PhotoLikesPanel(Photo selectedItem, int userId) {
		this(selectedItem, new ItemListView(), userId);
	}

	private PhotoLikesPanel(Photo selectedItem, ItemListView list, int userId) {
		super(new PostsRequest(userId, selectedItem.getId()), list);
		actionQueue = list;
		photoSource = selectedItem;
		statusBuilder = new TextBlock();
		photoRequestFactory = new RangeItem(selectedItem);
		photoRequestFactory.open(this);
		list.setItemListener(this);
	}

	protected final Object transform(Object raw) {
		if (raw instanceof Object[]) {
			return ((Object[]) raw)[0];
		}
		return super.transform(raw);
	}

	protected final void appendItems(Object[] snapshot) {
		int width = actionQueue.getClientWidth();
		synchronized (lock) {
			actionQueue.reset();
			actionQueue.addItem(new ExpandableItem(photoRequestFactory.open(this), width));
			String caption;
			if (!BoundedBuffer.isEmpty(caption = photoSource.getCaption())) {
				actionQueue.addItem(new TextBlock(caption, width));
			}
		}
		if (snapshot != null) {
			Comment[] replies = (Comment[]) snapshot[0];
			PhotoTag[] options = (PhotoTag[]) snapshot[1];
			Vector statusData = (Vector) snapshot[2];
			int myId = Renbebex.getVK().getViewerId();
			selectedOption = null;
			if (!BoundedBuffer.isEmpty(statusData)) {
				statusBuilder.setPosition(width);
				likeCount = BoundedBuffer.toInt(statusData.elementAt(0), 0);
				liked = BoundedBuffer.toInt(statusData.elementAt(1), 0) != 0;
				updateLikeLabel();
				actionQueue.addItem(statusBuilder);
			}
			if (!BoundedBuffer.isEmpty(options)) {
				Vector ids = new Vector(options.length);
				LabelItem optionHeader = new LabelItem(Strings.getString(25), FontRegistry.get(513), 2, width);
				actionQueue.addItem(optionHeader);
				TextBlock optionList = new TextBlock(width);
				StringBuffer text = new StringBuffer();
				for (int i = 0; i < options.length; ++i) {
					if (i > 0) {
						text.append("; ");
					}
					text.append(options[i].getTaggedName());
					int id;
					if ((id = options[i].getUserId()) == myId) {
						selectedOption = options[i];
					}
					if (id <= 0) continue;
					ids.addElement(new Integer(id));
				}
				optionList.addText(text.toString());
				Integer[] idArray = new Integer[ids.size()];
				ids.copyInto(idArray);
				optionList.setValue(idArray);
				optionHeader.setValue(idArray);
				actionQueue.addItem(optionList);
			}
			if (!BoundedBuffer.isEmpty(replies)) {
				actionQueue.addItem(new LabelItem(Strings.getString(32), FontRegistry.get(513), 2, width));
				for (int i = replies.length - 1; i >= 0; --i) {
					actionQueue.addItem(new CommentNode(replies[i]).build(width, this, isCollapsible()));
				}
			} else {
				actionQueue.addItem(new LabelItem(Strings.getString(112), FontRegistry.get(513), 2, width));
			}
		}
	}

	private void updateLikeLabel() {
		statusBuilder.clear();
		statusBuilder.addImage(Icons.post.get(0));
		statusBuilder.addText(String.valueOf(likeCount));
	}

	public final void onItemActivated(ItemListView source, Widget widget, int itemIndex, int x, int y, int width, int height, boolean longPress) {
		if (source == actionQueue) {
			Object data = widget.getData();
			if (data instanceof Integer[]) {
				new FriendListScreen(new LikerListLoader(this, 0, null, (Integer[]) data)).open();
				return;
			}
			if (data instanceof RangeItem) {
				DisplayManager.show(new ScrollPanel(new RemoteImage(((RangeItem) data).getField().getBigUrl())));
				return;
			}
			if (data instanceof CommentNode) {
				((CommentNode)data).showMenu(new ReloadListener(this, (CommentNode)data), x, y, 1, photoSource, getId());
				return;
			}
			PhotoActionListener actionListener = new PhotoActionListener(this);
			Dialog dialog = new Dialog(x, y);
			if (!(photoSource instanceof GraffitiItem)) {
				if (liked) {
					dialog.addButton(Icons.like.get(1), Strings.getString(34), 0);
				} else {
					dialog.addButton(Icons.like.get(0), Strings.getString(33), 1);
				}
			}
			if (likeCount > 0) {
				dialog.addButton(Icons.like.get(2), Strings.getString(167), 2);
			}
			if (dialog.getItemCount() != 0) {
				dialog.setListener(actionListener);
				DisplayManager.show(dialog);
			}
			return;
		}
		if (!(widget instanceof Label)) return;
		int command = ((Label)widget).getActionId();
		DisplayManager.dismiss(source);
		switch (command) {
			case 1: {
				CommentNode.showCommentSender(1, this, photoSource, getId());
				break;
			}
			case -2: {
				Renbebex.getVK().removeTag(this, photoSource.getOwnerId(), photoSource.getId(), selectedOption.getTagId());
				DisplayManager.dismiss(source.getOwner());
				break;
			}
			case 3: {
				showGoToPageDialog();
			}
		}
	}

	public final void accept(Widget widget) {
		synchronized (lock) {
			Widget root = widget.getParent();
			if (root != null) {
				root.setPosition(actionQueue.getClientWidth());
			}
			actionQueue.invalidate();
		}
	}

	protected final void buildMenu(Vector menu, boolean hasSelection) {
		int count = 2;
		Comment comment = currentFeedItem();
		if (comment != null) {
			if (comment.getAuthor().getId() == Renbebex.getVK().getViewerId()) {
				count += 2;
			} else if (photoSource.getOwnerId() == Renbebex.getVK().getViewerId()) {
				++count;
			}
		}
		if (photoSource instanceof GraffitiItem) {
			--count;
		}
		menu.ensureCapacity(count + 1);
		if (count > 1) {
			menu.addElement(new Label(Icons.misc.get(7), Strings.getString(14), 1));
			if (selectedOption != null) {
				menu.addElement(new Label(Icons.blank.get(6), Strings.getString(75), -2));
			}
		}
		if (count > 2) {
			menu.addElement(new Label(Icons.blank.get(0), Strings.getString(12), 3));
		}
	}

	private Comment currentFeedItem() {
		synchronized (lock) {
			if (actionQueue.getItemCount() > 0) {
				Object data;
				if (!((data = actionQueue.getSelectedItem().getData()) instanceof CommentNode)) {
					return null;
				}
				return ((CommentNode)data).getComment();
			}
		}
		return null;
	}

	public final void reload() {
		Renbebex.getVK().deletePhotoComment(this, photoSource.getId(), getId(), currentFeedItem().getId());
	}

	protected final int pageSize() {
		return OptionStore.getInt(17);
	}

	protected final void goBack() {
		super.goBack();
		photoRequestFactory.open((ItemCallback) null).removeListener(this);
	}

	static ItemListView getActionQueue(PhotoLikesPanel p) {
		return p.actionQueue;
	}

	static int setLikeCount(PhotoLikesPanel p, int n) {
		p.likeCount = n;
		return n;
	}

	static Photo getPhotoSource(PhotoLikesPanel p) {
		return p.photoSource;
	}

	static boolean setLiked(PhotoLikesPanel p, boolean b) {
		p.liked = b;
		return b;
	}

	static int getLikeCount(PhotoLikesPanel p) {
		return p.likeCount;
	}

	static void refreshLabel(PhotoLikesPanel p) {
		p.updateLikeLabel();
	}
}
