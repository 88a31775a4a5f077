/*
 * Shows one photo as a list: the photo, its caption, a like counter, a row of tagged people and
 * the comments. showPage rebuilds these rows from a page whose slots 0, 1 and 2 hold comments,
 * tags and a likes vector. Taps on list rows open the liker list, the full image, a comment menu
 * or a like dialog handled by PhotoActionListener. Taps on menu labels run the comment,
 * tag-removal or delete commands. LikeStatusCallback updates likeCount and liked through the
 * static accessors at the end, and lock serializes listView changes made by showPage, accept and
 * getSelectedComment.
 */
package unnamed;

import java.util.Vector;

import renbebex.Icons;
import renbebex.Renbebex;
import renbebex.OptionStore;
import renbebex.Strings;

public final class PhotoLikesPanel extends PagedList implements ItemCallback {
	
	private final Photo photo;
	private final RangeItem photoItem;
	private final TextBlock likeLabel;
	private final ItemListView listView;
	private final Object lock = new Object();
	/**
	 * The viewer's own tag found by the last showPage, or null; the -2 menu entry and removeTag
	 * depend on it.
	 */
	private PhotoTag ownTag;
	private int likeCount = 0;
	private boolean liked;

	static Widget buildItem(PhotoLikesPanel screen, ContentSource src) {
		return screen.buildSource(src);
	}

	public PhotoLikesPanel(Photo selectedItem, int ownerId) {
		this(selectedItem, new ItemListView(), ownerId);
	}

	private PhotoLikesPanel(Photo selectedItem, ItemListView list, int ownerId) {
		super(new PostsRequest(ownerId, selectedItem.getId()), list);
		listView = list;
		photo = selectedItem;
		likeLabel = new TextBlock();
		photoItem = new RangeItem(selectedItem);
		// Registers this panel with the photo item; goBack undoes it by calling removeListener on
		// what open returns.
		photoItem.open(this);
		list.setItemListener(this);
	}

	protected final Object transform(Object raw) {
		// An Object[] result is reduced to its first element; anything else goes to the
		// superclass.
		if (raw instanceof Object[]) {
			return ((Object[]) raw)[0];
		}
		return super.transform(raw);
	}

	protected final void showPage(Object[] data) {
		int width = listView.getClientWidth();
		synchronized (lock) {
			listView.reset();
			listView.addItem(new ExpandableItem(photoItem.open(this), width));
			String caption;
			if (!BoundedBuffer.isEmpty(caption = photo.getCaption())) {
				listView.addItem(new TextBlock(caption, width));
			}
		}
		if (data != null) {
			Comment[] comments = (Comment[]) data[0];
			PhotoTag[] tags = (PhotoTag[]) data[1];
			// Element 0 of the likes vector is the count and element 1 is non-zero when the viewer
			// has liked the photo.
			Vector likes = (Vector) data[2];
			int viewerId = Renbebex.getVK().getUserId();
			// Reset on every page so a tag from an earlier load cannot enable tag removal.
			ownTag = null;
			if (!BoundedBuffer.isEmpty(likes)) {
				likeLabel.setWidth(width);
				likeCount = BoundedBuffer.toInt(likes.elementAt(0), 0);
				liked = BoundedBuffer.toInt(likes.elementAt(1), 0) != 0;
				updateLikeLabel();
				listView.addItem(likeLabel);
			}
			if (!BoundedBuffer.isEmpty(tags)) {
				Vector ids = new Vector(tags.length);
				LabelItem tagHeader = new LabelItem(Strings.getString(25), FontRegistry.get(513), 2, width);
				listView.addItem(tagHeader);
				TextBlock tagList = new TextBlock(width);
				StringBuffer text = new StringBuffer();
				for (int i = 0; i < tags.length; ++i) {
					if (i > 0) {
						text.append("; ");
					}
					text.append(tags[i].getTaggedName());
					int id;
					if ((id = tags[i].getUserId()) == viewerId) {
						ownTag = tags[i];
					}
					// IDs of zero or below still appear by name but are left out of the array, so
					// tags with IDs 5, 0 and 7 yield text for three names and the array {5, 7}.
					if (id <= 0) continue;
					ids.addElement(new Integer(id));
				}
				tagList.addText(text.toString());
				Integer[] idArray = new Integer[ids.size()];
				ids.copyInto(idArray);
				tagList.setValue(idArray);
				// Header and text both carry the ID array, so tapping either opens the
				// LikerListLoader branch of onItemActivated.
				tagHeader.setValue(idArray);
				listView.addItem(tagList);
			}
			if (!BoundedBuffer.isEmpty(comments)) {
				listView.addItem(new LabelItem(Strings.getString(32), FontRegistry.get(513), 2, width));
				// Comments are added from the last array element to the first.
				for (int i = comments.length - 1; i >= 0; --i) {
					listView.addItem(new CommentNode(comments[i]).build(width, this, isCollapsible()));
				}
			} else {
				listView.addItem(new LabelItem(Strings.getString(112), FontRegistry.get(513), 2, width));
			}
		}
	}

	private void updateLikeLabel() {
		likeLabel.clear();
		likeLabel.addImage(Icons.post.getTile(0));
		likeLabel.addText(String.valueOf(likeCount));
	}

	public final void onItemActivated(ItemListView source, Widget widget, int index, int x, int y, int width, int height, boolean touched) {
		if (source == listView) {
			Object data = widget.getValue();
			// Dispatches on the tapped row's value: Integer[] from tag rows, the RangeItem of the
			// photo, a CommentNode; any other row, such as the like label, opens the like dialog.
			if (data instanceof Integer[]) {
				new FriendListScreen(new LikerListLoader(this, 0, null, (Integer[]) data)).open();
				return;
			}
			if (data instanceof RangeItem) {
				DisplayManager.show(new ScrollPanel(new RemoteImage(((RangeItem) data).getPhoto().getBigUrl())));
				return;
			}
			if (data instanceof CommentNode) {
				((CommentNode)data).showMenu(new ReloadListener(this, (CommentNode)data), x, y, 1, photo, getId());
				return;
			}
			PhotoActionListener actionListener = new PhotoActionListener(this);
			Dialog dialog = new Dialog(x, y);
			// Button IDs become PhotoActionListener's action: 0 unlikes, 1 likes, and 2 lists
			// likers, offered only when the count is positive.
			if (!(photo instanceof GraffitiItem)) {
				if (liked) {
					dialog.addButton(Icons.like.getTile(1), Strings.getString(34), 0);
				} else {
					dialog.addButton(Icons.like.getTile(0), Strings.getString(33), 1);
				}
			}
			if (likeCount > 0) {
				dialog.addButton(Icons.like.getTile(2), Strings.getString(167), 2);
			}
			// The dialog is shown only when it got at least one button, e.g. not for a graffiti
			// item with no likes.
			if (dialog.getItemCount() != 0) {
				dialog.setListener(actionListener);
				DisplayManager.show(dialog);
			}
			return;
		}
		// Other sources are menus from buildMenu; commands 1, -2 and 3 match the labels added
		// there.
		if (!(widget instanceof Label)) return;
		int command = ((Label)widget).getActionId();
		DisplayManager.dismiss(source);
		switch (command) {
			case 1: {
				CommentNode.showCommentSender(1, this, photo, getId());
				break;
			}
			case -2: {
				Renbebex.getVK().removeTag(this, photo.getOwnerId(), photo.getId(), ownTag.getTagId());
				DisplayManager.dismiss(source.getOwner());
				break;
			}
			case 3: {
				confirmDelete();
			}
		}
	}

	public final void accept(Widget widget) {
		synchronized (lock) {
			Widget root = widget.getParent();
			if (root != null) {
				root.setWidth(listView.getClientWidth());
			}
			listView.invalidate();
		}
	}

	protected final void buildMenu(Vector menu, boolean empty) {
		// count starts at 2, gains 2 for the viewer's own comment or 1 for a comment on the
		// viewer's photo, and loses 1 for graffiti. E.g. the viewer's comment on graffiti gives
		// 2+2-1 = 3, so both entries appear; another's comment on another's graffiti gives 1, so
		// none.
		int count = 2;
		Comment comment = getSelectedComment();
		if (comment != null) {
			if (comment.getAuthor().getId() == Renbebex.getVK().getUserId()) {
				count += 2;
			} else if (photo.getOwnerId() == Renbebex.getVK().getUserId()) {
				++count;
			}
		}
		if (photo instanceof GraffitiItem) {
			--count;
		}
		menu.ensureCapacity(count + 1);
		if (count > 1) {
			menu.addElement(new Label(Icons.misc.getTile(7), Strings.getString(14), 1));
			if (ownTag != null) {
				menu.addElement(new Label(Icons.actions.getTile(6), Strings.getString(75), -2));
			}
		}
		if (count > 2) {
			menu.addElement(new Label(Icons.actions.getTile(0), Strings.getString(12), 3));
		}
	}

	private Comment getSelectedComment() {
		synchronized (lock) {
			if (listView.getItemCount() > 0) {
				Object data;
				// Null unless the selected row's value is a CommentNode.
				if (!((data = listView.getSelectedItem().getValue()) instanceof CommentNode)) {
					return null;
				}
				return ((CommentNode)data).getComment();
			}
		}
		return null;
	}

	public final void deleteSelected() {
		// Needs a comment row to be selected, since getSelectedComment is dereferenced directly.
		Renbebex.getVK().deletePhotoComment(this, photo.getId(), getId(), getSelectedComment().getId());
	}

	protected final int pageSize() {
		return OptionStore.getInt(17);
	}

	protected final void goBack() {
		super.goBack();
		photoItem.open((ItemCallback) null).removeListener(this);
	}

	static ItemListView getListView(PhotoLikesPanel p) {
		return p.listView;
	}

	/**
	 * Used by LikeStatusCallback to store the server's count before refreshing the label.
	 */
	static int setLikeCount(PhotoLikesPanel p, int n) {
		p.likeCount = n;
		return n;
	}

	static Photo getPhoto(PhotoLikesPanel p) {
		return p.photo;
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
