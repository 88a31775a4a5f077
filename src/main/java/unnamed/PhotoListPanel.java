package unnamed;

import java.util.Vector;

import renbebex.Icons;
import renbebex.Renbebex;
import renbebex.OptionStore;
import renbebex.Strings;

/**
 * Grid of photos or albums. A GroupsRequest puts it in album mode; a ListRequest sets the isTagged
 * flag.
 */
public final class PhotoListPanel extends PagedList implements ItemCallback {

	private final ItemLayout list;
	private final boolean isAlbumList;  // true for albums request, false for photo requests
	private final boolean isTagged;       // true when request type is ListRequest
	private final User owner;

	/**
	 * Shows a floating context menu with photo-source options at the given coordinates.
	 *
	 * @param x           screen X coordinate for the menu
	 * @param y           screen Y coordinate for the menu
	 * @param ownerId     the user or group the photo requests are made for
	 */
	public static void show(int x, int y, int ownerId) {
		show(x, y, ownerId, null);
	}

	/**
	 * Shows a floating context menu with photo-source options for the given user.
	 *
	 * @param x       screen X coordinate for the menu
	 * @param y       screen Y coordinate for the menu
	 * @param ownerId the user or group the photo requests are made for
	 * @param user    the user whose photos to show
	 */
	public static void show(int x, int y, int ownerId, User user) {
		// The -41 entry (getUserPhotos) is built only for ownerId >= 0. Otherwise that slot is
		// null.
		Label[] menuItems = new Label[]{new Label(Icons.main.getTile(3), Strings.getString(111), -43), new Label(Icons.news.getTile(1), Strings.getString(37), -40), ownerId >= 0 ? new Label(Icons.news.getTile(2), Strings.getString(25), -41) : null};
		Dialog.showItems(x, y, menuItems, new PhotoSourceMenuHandler(user, ownerId));
	}

	/**
	 * Creates a widget for each photo in the array and arranges them in the given list.
	 *
	 * @param photos    photo objects to display
	 * @param list      target list layout
	 * @param callback  item callback passed to each widget
	 */
	public static void arrangePhotos(Photo[] photos, ItemLayout list, ItemCallback callback) {
		// Widgets are built back to front but each is stored at its own index, so the order
		// matches the photo array.
		Widget[] items = new Widget[photos.length];
		for (int i = items.length - 1; i >= 0; --i) {
			items[i] = GraphicsWrapper.wrap(photos[i]).build(0, callback, false);
		}
		list.arrange(items);
	}

	/**
	 * Creates a new photo list panel backed by an ItemLayout.
	 *
	 * @param request  the request that fetches the photo data
	 */
	public PhotoListPanel(Request request) {
		this(request, new ItemLayout());
	}

	/**
	 * Creates a photo list panel for a user's photos.
	 *
	 * @param userId    the user whose photos to load
	 * @param method    the request's method name
	 */
	public PhotoListPanel(int userId, String method) {
		this(new UserPhotosRequest(userId, method));
	}

	/**
	 * Creates a photo list panel for a user to browse the given request.
	 *
	 * @param user     the user whose photos to show
	 * @param request  the request that fetches the photo data
	 */
	public PhotoListPanel(User user, Request request) {
		this(user, request, new ItemLayout());
	}

	/**
	 * Creates a photo list panel backed by an existing ItemLayout.
	 *
	 * @param request  the request that fetches the photo data
	 * @param list     the target item layout to populate
	 */
	public PhotoListPanel(Request request, ItemLayout list) {
		this(null, request, list);
	}

	/** Internal constructor shared by the public constructors. */
	private PhotoListPanel(User owner, Request request, ItemLayout list) {
		super(request, list);
		this.isAlbumList = request instanceof GroupsRequest;
		this.isTagged = request instanceof ListRequest;
		this.list = list;
		this.owner = owner;
		list.setItemListener(this);
	}

	// ---- Overrides ----

	protected final boolean canDelete() {
		// For a GroupMember owner outside album mode, the admin flag decides. Otherwise it falls
		// back to isCurrent.
		if (!this.isAlbumList && this.owner instanceof GroupMember) {
			return ((GroupMember)this.owner).isAdmin();
		}
		return super.isCurrent();
	}

	protected final void showPage(Object[] data) {
		// The list is reset every time; null data leaves it empty.
		list.reset();
		if (data != null) {
			PhotoListPanel.arrangePhotos((Photo[])data, list, this);
		}
	}

	public final void onItemLongPressed(ItemListView list, Widget control, int index, int cx, int cy, int w, int h) {
		if (this.list != list) return;
		Photo photo = this.currentPhoto();
		if (photo == null) return;
		// A long press skips the menu. An album opens its contents; a photo opens its detail
		// screen.
		if (this.isAlbumList) {
			int albumId = ((Album)photo).getAlbumId();
			new PhotoListPanel(new ListRequest(this.getId(), albumId)).open();
			return;
		}
		new PhotoLikesPanel(photo, photo.getOwnerId()).open();
	}

	public final void onItemActivated(ItemListView list, Widget control, int index, int cx, int cy, int w, int h, boolean fromKeyboard) {
		if (this.list == list) {
			Photo photo = this.currentPhoto();
			if (photo == null) return;
			if (this.isAlbumList) {
				int albumId = ((Album)photo).getAlbumId();
				// Without delete rights, an album opens directly. With them, ModeChoiceHandler
				// gets a choice between opening (0) and uploading (1).
				if (!this.canDelete()) {
					new PhotoListPanel(this.owner, new ListRequest(this.getId(), albumId)).open();
					return;
				}
				ModeChoiceHandler handler = new ModeChoiceHandler(this, albumId);
				Dialog.showItems(cx, cy, new Label[]{new Label(Icons.main.getTile(3), Strings.getString(98), 0), new Label(Icons.actions.getTile(3), Strings.getString(66), 1)}, handler);
			} else {
				PhotoMenuListener menuListener = new PhotoMenuListener(this, photo);
				Dialog dialog = new Dialog(cx, cy);
				dialog.addButton(Icons.misc.getTile(15), Strings.getString(216), -1);
				dialog.addButton(Icons.misc.getTile(7), Strings.getString(32), 0);
				if (this.canDelete()) {
					dialog.addButton(Icons.main.getTile(1), Strings.getString(123), 1);
					dialog.addButton(Icons.mess.getTile(0), Strings.getString(139), 2);
					// Entry 5 is not offered for photos whose album id is -6.
					if (photo.getAlbumId() != -6) {
						dialog.addButton(Icons.actions.getTile(4), Strings.getString(65), 5);
					}
				}
				dialog.setListener(menuListener);
				DisplayManager.show(dialog);
			}
			return;
		}
		// Activations from any other list are Labels built by buildMenu.
		if (!(control instanceof Label)) return;
		int command = ((Label)control).getActionId();
		DisplayManager.dismiss(list);
		switch (command) {
			case 1: {
				this.confirmDelete();
				return;
			}
			case 3:
			case 4: {
				Album album;
				ResponseListener listener;
				// Command 4 edits the selected album and, on success, rebuilds only that item.
				// Command 3 passes no album and reports to this panel.
				if (command == 4) {
					RangeItem currentSource;
					album = (Album)(currentSource = this.currentSource()).getPhoto();
					listener = new UserUpdateCallback(this, currentSource);
				} else {
					album = null;
					listener = this;
				}
				DisplayManager.show(new AlbumEditScreen(album, listener));
				break;
			}
		}
	}

	public final void onListKey(ItemListView list, int keyCode, int action, int direction) {
		// A key with action -3 deletes the selection when allowed. Every other key goes to the
		// superclass.
		if (this.list == list && direction == 0 && this.list.getItemCount() > 0 && this.canDeleteSelected() && action == -3) {
			this.confirmDelete();
			return;
		}
		super.onListKey(list, keyCode, action, direction);
	}

	public final void accept(Widget control) {
		list.refresh();
	}

	protected final void buildMenu(Vector vector, boolean empty) {
		// n becomes 3 only with a deletable selection, which gates the edit (4) and delete (1)
		// entries. Entry 3 needs only album mode and delete rights.
		int n = 2;
		if (!empty && this.list.getItemCount() > 0 && this.canDeleteSelected()) {
			++n;
		}
		vector.ensureCapacity(n);
		if (this.canDelete() && this.isAlbumList) {
			vector.addElement(new Label(Icons.actions.getTile(3), Strings.getString(66), 3));
		}
		if (n > 2) {
			if (this.isAlbumList) {
				vector.addElement(new Label(Icons.actions.getTile(4), Strings.getString(65), 4));
			}
			vector.addElement(new Label(Icons.actions.getTile(0), Strings.getString(12), 1));
		}
	}

	public final void deleteSelected() {
		if (this.isAlbumList) {
			// Album mode deletes the selected album; otherwise it deletes the selected photo for
			// this owner.
			Renbebex.getVK().deleteAlbum(this, ((Album)this.currentPhoto()).getAlbumId());
			return;
		}
		Renbebex.getVK().deletePhoto(this, this.getId(), this.currentPhoto().getId());
	}

	// ---- Private helpers ----

	private Photo currentPhoto() {
		// Null when the list is empty, and callers check for it.
		if (this.list.getItemCount() > 0) {
			return this.currentSource().getPhoto();
		}
		return null;
	}

	private RangeItem currentSource() {
		// Every cell value is cast to RangeItem.
		return (RangeItem)list.getSelectedItem().getSelectedCell().getValue();
	}

	protected final int pageSize() {
		return OptionStore.getInt(19);
	}

	private boolean canDeleteSelected() {
		// True for the viewer's own photo. For anyone else's photo it needs delete rights and
		// getName() not being "getUserPhotos". It requires a non-empty list.
		return !(this.currentPhoto().getOwnerId() != Renbebex.getVK().getUserId() && (!this.canDelete() || this.getName() == "getUserPhotos"));
	}

	static boolean isTagged(PhotoListPanel p) {
		return p.isTagged;
	}

	static Widget buildItem(ContentSource source, ItemCallback callback) {
		return source.build(0, callback, false);
	}

	static ItemLayout getList(PhotoListPanel p) {
		return p.list;
	}
}
