package unnamed;

import renbebex.Renbebex;
import renbebex.OptionStore;

// A screen that shows a single post and its comments.
public final class PhotoDetailPanel extends BaseMenuScreen {
	private final Post model;

	/**
	 * Creates a panel for viewing a post and its comments.
	 *
	 * @param model the post to show
	 */
	public PhotoDetailPanel(Post model) {
		this(model, new ItemListView());
	}

	/**
	 * The request is built from the post's target wall id and the post id.
	 */
	private PhotoDetailPanel(Post model, ItemListView list) {
		super(new WallRequest(model.getToId(), model.getId()), list);
		this.model = model;
	}

	protected final DataItem getItem() {
		return this.model;
	}

	public final void deleteSelected() {
		Renbebex.getVK().deleteWallComment(this, this.getId(), this.getSelected().getId());
	}

	protected final boolean canComment() {
		return this.model.canComment();
	}

	protected final boolean canDeleteSelected() {
		Comment selected = this.getSelected();
		if (selected != null) {
			int myId = Renbebex.getVK().getUserId();
			// Deletion is allowed when the panel id equals the viewer's id or the viewer wrote the
			// selected comment. With no selection it is false.
			if (getId() == myId || selected.getAuthor().getId() == myId) {
				return true;
			}
		}
		return false;
	}

	protected final int pageSize() {
		return OptionStore.getInt(17);
	}

	protected final int getCommentType() {
		return 0;
	}
}
