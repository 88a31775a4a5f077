/*
 * Keeps the user's quick-access list: twelve built-in labels plus user and group entries added at
 * run time. The labels are held in entries (insertion order) and orderedItems (display order),
 * both guarded by entriesLock. The constructor restores the saved entries and positions, then
 * writes both back. Each later change re-saves through tasks queued on the task thread and re-lays
 * out the form. executeCommand dispatches taps and long presses from this form, from the popup
 * buildMenu makes and from the sub-popups it opens, choosing the action by each label's action id.
 */
package renbebex;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import unnamed.CachedFont;
import unnamed.Dialog;
import unnamed.DisplayManager;
import unnamed.GroupMember;
import unnamed.GroupsRequest;
import unnamed.ItemLayout;
import unnamed.ItemListView;
import unnamed.ItemListener;
import unnamed.ItemMenu;
import unnamed.Label;
import unnamed.ListPanel;
import unnamed.ProfilesRequest;
import unnamed.ResultCode;
import unnamed.ResultHandler;
import unnamed.ScreenCanvas;
import unnamed.Selectable;
import unnamed.UiScreen;
import unnamed.User;
import unnamed.Widget;
import unnamed.IdleScreen;
import unnamed.ChatManager;
import unnamed.FileUploader;
import unnamed.FriendListScreen;
import unnamed.FriendsRequest;
import unnamed.HomeScreen;
import unnamed.LogViewer;
import unnamed.MessagesPage;
import unnamed.MessagesRequest;
import unnamed.NewsList;
import unnamed.NotifyScreen;
import unnamed.OwnerFilterPage;
import unnamed.PhotoListPanel;
import unnamed.PhotoRequest;
import unnamed.PhotosGetRequest;
import unnamed.PostMenu;
import unnamed.ProfileForm;
import unnamed.TextBufferScreen;
import unnamed.BoundedBuffer;
import unnamed.RatingAverager;

// Quick access menu whose entries and their order are persisted
public final class QuickMenu extends ItemLayout implements ResultHandler {
    /**
     * Shared label instances: the same objects sit in entries and are also added to the menu
     * buildMenu makes while logged in.
     */
    public static final Label
        mailItem = new Label(Icons.main.getTile(0), Strings.getString(17), 0),
        friendsItem = new Label(Icons.main.getTile(2), Strings.getString(23), 2);

    private static Label
        photosItem = new Label(Icons.main.getTile(3), Strings.getString(22), 3);

    public static final Label
        chatItem = new Label(Icons.user.getTile(4), Strings.getString(21), 6),
        groupsItem = new Label(Icons.main.getTile(7), Strings.getString(221), 17);

    /**
     * Guards entries and orderedItems; the save tasks take it too, through getLock.
     */
    private static final Object
        entriesLock = new Object();

    /**
     * entries keeps insertion order and is what gets saved; orderedItems holds the same labels in
     * display order. Every add and remove in this class touches both vectors, so their sizes
     * match.
     */
    private static final Vector
        entries = new Vector(),
        orderedItems;

    /**
     * The last menu buildMenu returned; executeCommand also uses it to accept commands from that
     * menu while logged out.
     */
    private static UiScreen
        cachedMenu;

    /**
     * Returns the existing menu if it is still on screen, so repeated requests do not stack
     * copies. Otherwise it builds a fresh list, with the three account items only when logged in.
     * The list is shown as a popup at x, y when asDialog is true, or as a full list panel
     * otherwise.
     */
    public static UiScreen buildMenu(
        final boolean asDialog, final int x, final int y
    ) {
        if (DisplayManager.isShowing(cachedMenu)) return cachedMenu;

        final Vector select = new Vector();
        select.addElement(new Label(Icons.misc.getTile(9), Strings.getString(76), 8));
        select.addElement(new Label(Icons.misc.getTile(11), Strings.getString(86), 9));
        select.addElement(new Label(Icons.misc.getTile(13), Strings.getString(108), 12));

        if (Renbebex.getVK().isLoggedIn()) {
            select.addElement(chatItem);
            select.addElement(mailItem);
            select.addElement(friendsItem);
        }

        select.addElement(new Label(Icons.misc.getTile(14), Strings.getString(140), 16));
        select.addElement(new Label(Icons.misc.getTile(3), Strings.getString(46), 13));
        select.addElement(new Label(Icons.misc.getTile(5), Strings.getString(47), 7));
        select.addElement(new Label(Icons.misc.getTile(4), Strings.getString(48), 15));

        if (asDialog) {
            final int last = select.size();
            final Dialog popup = new Dialog(x, y);

            for (int i = 0; i < last; i++) {
                popup.addItem((Widget) select.elementAt(i));
            }

            popup.setListener(commandListener);
            cachedMenu = popup;
            return popup;
        }

        final Widget[] array = new Widget[select.size()];
        select.copyInto(array);

        final ListPanel menu = new ListPanel(array);
        menu.setListener(commandListener);

        cachedMenu = menu;
        return menu;
    }

    /**
     * Wraps the user as a menu title and appends it to both vectors, so it shows last in display
     * order. Both files are then re-saved and the form re-laid out.
     */
    public static void addItem(final User user) {
        final Label item = new ItemMenu(user).buildTitle();

        synchronized (entriesLock) {
            entries.addElement(item);
            orderedItems.addElement(item);
            // The queued save tasks take this same lock when they run, so they see the finished
            // change.
            saveQuickAccess();
            saveMenuPositions();
        }

        refreshMenu();
    }

    /**
     * Builds a new title and tests with Vector.contains, which compares by equals. A match
     * therefore depends on how two titles built for the same user compare.
     */
    public static boolean containsItem(final User user) {
        final Label item = new ItemMenu(user).buildTitle();

        boolean ret;

        synchronized (entriesLock) {
            ret = entries.contains(item);
        }

        return ret;
    }

    public static void removeItem(final User user) {
        final Label item = new ItemMenu(user).buildTitle();

        synchronized (entriesLock) {
            // removeElement drops only the first equal title from each vector. If none matches,
            // both vectors stay as they were, but the files are still re-saved.
            entries.removeElement(item);
            orderedItems.removeElement(item);
            saveQuickAccess();
            saveMenuPositions();
        }

        refreshMenu();
    }

    /**
     * Returns the users behind ItemMenu-backed entries, in insertion order; labels with any other
     * value are skipped. With excludeMembers true, GroupMember values are left out as well.
     */
    public static User[] getItemArray(
        final boolean excludeMembers
    ) {
        User[] array;

        synchronized (entriesLock) {
            final int last = entries.size();
            final Vector result = new Vector(last);

            for (int i = 0; i < last; i++) {
                final Label item = (Label) entries.elementAt(i);
                final Object target = item.getValue();

                if (target instanceof ItemMenu) {
                    final Object user = ((ItemMenu) target).getItem();

                    if (user instanceof User) {
                        if (!(user instanceof GroupMember) ||
                            excludeMembers == false
                        ) {
                            result.addElement(user);
                        }
                    }
                }
            }

            array = new User[result.size()];
            result.copyInto(array);
        }

        return array;
    }

    private static void saveQuickAccess() {
        Renbebex.getTaskThread().enqueue(new SaveQuickAccessTask());
    }

    private static void saveMenuPositions() {
        Renbebex.getTaskThread().enqueue(new SaveMenuPositionsTask());
    }

    /**
     * Re-lays out the form from orderedItems and restores the selected index. Repaint is suspended
     * meanwhile, so the intermediate state is not drawn.
     */
    private static void refreshMenu() {
        final QuickMenu menuForm =
            Renbebex.getQuickMenu();

        final int selected = menuForm.getSelectedIndex();

        menuForm.suspendRepaint();
        menuForm.arrange(copyItems());
        menuForm.setSelectedIndex(selected, true);
        menuForm.resumeRepaint();
    }

    /**
     * Saved entries are appended after the twelve built-in labels, so the stored positions count
     * those labels too.
     */
    public QuickMenu() {
        try {
            byte[] data; ByteArrayInputStream bytes; DataInputStream in;

            if ((data = CachedFont.load("quick_access")) != null) {
                bytes = new ByteArrayInputStream(data);
                in = new DataInputStream(bytes);

                Label item = null; byte kind;

                // entries are read until the end of the data
                try { for (;;) {
                    // Record format is a kind byte followed by the serialized object. Kind 0 is
                    // read as a User and kind 2 as a GroupMember, matching what
                    // SaveQuickAccessTask writes.
                    if ((kind = in.readByte()) == 0) {
                        item = new ItemMenu(new User(bytes)).
                            buildTitle();
                    }

                    else if (kind == 2) {
                        item = new ItemMenu(GroupMember.read(bytes)).
                            buildTitle();
                    }

                    if (item != null) {
                        entries.addElement(item);
                        orderedItems.addElement(item);
                    }
                }}

                catch (IOException ioe) {
                    // The end of the data surfaces as an IOException, which is the normal way out
                    // of the loop; the streams are closed here.
                    BoundedBuffer.close(in);
                    BoundedBuffer.close(bytes);
                }
            }

            // menu_positions holds one int per entry: the display position of entries[i]. For
            // entries A, B, C saved as 2, 0, 1, A goes to slot 2, B to slot 0 and C to slot 1,
            // giving B, C, A.
            if ((data = CachedFont.load("menu_positions")) != null) {
                int i = 0;

                bytes = new ByteArrayInputStream(data);
                in = new DataInputStream(bytes);

                try { for (;;) {
                    // i walks entries in insertion order, and setElementAt overwrites the target
                    // slot, so a complete file rebuilds the whole display order.
                    orderedItems.setElementAt(entries.elementAt(i++), in.readInt());
                }}

                catch (IOException ioe) {
                    BoundedBuffer.close(in);
                    BoundedBuffer.close(bytes);
                }
            }
        }

        catch (final Exception e) {
            // Any other failure while restoring is printed, and whatever was loaded up to that
            // point is kept.
            e.printStackTrace();
        }

        // Both files are written back right after loading.
        try {
            saveQuickAccess();
            saveMenuPositions();
        }

        catch (Exception e) {
            e.printStackTrace();
        }

        setCommand(Commands.prevCommand, 1);
        setCommand(Commands.nextCommand, 3);
        setCommand(Commands.cancelCommand, 2);
        setTitle(Strings.getString(54));

        arrange(copyItems());
        setListener(commandListener);
        setSelectionListener(this);
    }

    /**
     * Cancel rebuilds the main menu, while previous and next move the selected item one place up
     * or down.
     */
    public final void onResult(final UiScreen menu, final ResultCode result) {
        if (result == Commands.cancelCommand) {
            MainMenu.rebuild();
        }

        else if (result == Commands.prevCommand) {
            moveSelected(-1);
        }

        else if (result == Commands.nextCommand) {
            moveSelected(1);
        }
    }

    /**
     * Swaps the selected item with its neighbour delta places away. For example, with item 2
     * selected and delta -1, items 2 and 1 trade places and the selection follows to 1. A target
     * outside the list returns early, with no redraw and no save.
     */
    private void moveSelected(final int delta) {
        final int target;

        synchronized (entriesLock) {
            final int selected = getSelectedIndex();
            target = selected + delta;

            if (target >=0 && target < orderedItems.size()) {
                final Object moved = orderedItems.elementAt(selected),
                    displaced = orderedItems.elementAt(target);

                orderedItems.setElementAt(moved, target);
                orderedItems.setElementAt(displaced, selected);
            }

            else return;
        }

        // The selection moves before refreshMenu, which reads it back, so the moved item stays
        // selected when this form is the one Renbebex.getQuickMenu returns.
        suspendRepaint();
        setSelectedIndex(target, true);
        refreshMenu();
        resumeRepaint();

        // Only the order changed, so only the positions are saved.
        saveMenuPositions();
    }

    /**
     * Snapshot of orderedItems as an array, in display order, for arrange.
     */
    private static Widget[] copyItems() {
        final Widget[] array =
            new Widget[orderedItems.size()];

        orderedItems.copyInto(array);
        return array;
    }

    /**
     * action is true for a long press and false for a tap, as MenuCommandListener passes it. Items
     * that are not labels are ignored.
     */
    static void executeCommand(
        final ItemListView list,
        final Widget item,
        final int x, final int y,
        final boolean action
    ) {
        // Operator precedence groups the test as: not a label, or (not the cached menu and not
        // logged in). So while logged out, only the cached buildMenu menu is handled.
        if (!(item instanceof Label) ||
            list != cachedMenu &&
            !Renbebex.getVK().isLoggedIn()
        ) return;

        final Object target = item.getValue();

        // A Selectable value takes priority over the action id and shows its own menu at the touch
        // point.
        if (target instanceof Selectable) {
            ((Selectable) target).showMenu(x, y);
            return;
        }

        int actionId = ((Label) item).getActionId();
        final int userId = Renbebex.getVK().getUserId();

        // For ids 0, 2, 3, 4, 11, 17 and 18, a long press opens a screen directly; any other id
        // does nothing on a long press.
        if (action) {
            switch (actionId) {
                case 0:
                    new PostMenu(
                        userId, "0"
                    ).open();
                    break;

                case 2:
                    new FriendListScreen(
                        userId, "friends_online"
                    ).open();
                    break;

                case 3:
                    new PhotoListPanel(
                        new GroupsRequest(userId)
                    ).open();
                    break;

                case 4:
                    new NewsList(
                        new ProfilesRequest(userId, "post")
                    ).open();
                    break;

                case 11:
                    new NotifyScreen(
                        userId, null).open();
                    break;

                case 17:
                    new FriendListScreen(
                        new PhotoRequest(userId, "")).open();
                    break;

                case 18:
                    new HomeScreen(userId).open();
            }
        }

        else {
            // In this class, negative ids come only from the sub-popups opened by ids 18, 19 and
            // 20. Those popups route their picks back here through commandListener.
            switch (actionId) {
                case 0:
                    PostMenu.showPopup(userId, x, y, null);
                    break;

                case 1:
                    new OwnerFilterPage(
                        userId, null).open();
                    break;

                case 2:
                    FriendListScreen.showMenu(userId, x, y);
                    break;

                case 3:
                    PhotoListPanel.show(x, y, userId);
                    break;

                case 4:
                    NewsList.showNewsMenu(x, y, userId);
                    break;

                case 11:
                    NotifyScreen.showMenu(2, userId, x, y, null);
                    break;

                case 17:
                    FriendListScreen.showMenuAt(x, y);
                    break;

                case 6:
                    ChatManager.start();
                    break;

                case 8:
                    DisplayManager.dismiss(list);
                    Renbebex.setBufferText(ScreenCanvas.
                        getTopLayer().getText()
                    );
                    break;

                case -92:
                    new OwnerFilterPage(
                        new MessagesRequest()).open();
                    break;

                case -91:
                    new PhotoListPanel(
                        new FriendsRequest()).open();
                    break;

                case -90:
                    new FriendListScreen(
                        new PhotosGetRequest()).open();
                    break;

                case -71:
                    DisplayManager.show(new ProfileForm(userId));
                    break;

                case -70:
                    Renbebex.getVK().requestStatus(new TextResponseHandler(new PostTextListener()));
                    break;

                case -61:
                    new FileUploader(FileUploader.DOCUMENT).start();
                    break;

                case -60:
                    new HomeScreen(userId).open();
                    break;

                case 9:
                    DisplayManager.show(
                        new TextBufferScreen(null, 1));
                    break;

                case 12:
                    DisplayManager.dismiss(list);
                    DisplayManager.show(new IdleScreen());
                    break;

                case 13:
                    LogViewer.show();
                    break;

                // Integer division shows whole kilobytes: a count of 5000 gives 5000 / 1024 = 4,
                // shown as "4kb; GZip: " followed by the average.
                case 15:
                    DisplayManager.show(new Dialog(
                        "" + (RatingAverager.getCount() / 1024) + "kb; GZip: " + RatingAverager.average(),
                        25
                    ));
                    break;

                case 7:
                    OptionStore.launch();
                    break;

                case 14:
                    new MessagesPage(userId).open();
                    break;

                case 16:
                    new ContactScreen().show();
                    break;

                // Opens a child popup at the touch point; picking one of its labels comes back
                // through commandListener with id -60 or -61.
                case 18:
                    Dialog.showChildren(x, y, new Widget[] {
                        new Label(Icons.main.getTile(8),
                            Strings.getString(98), -60),

                        new Label(Icons.actions.getTile(3),
                            Strings.getString(66), -61)
                    }, commandListener);
                    break;

                case 19:
                    Dialog.showChildren(x, y, new Widget[] {
                        new Label(Icons.news.getTile(0),
                            Strings.getString(57), -70),

                        new Label(Icons.user.getTile(1),
                            Strings.getString(22), -71)
                    }, commandListener);
                    break;

                case 20:
                    Dialog.showChildren(x, y, new Widget[] {
                        new Label(Icons.friends.getTile(1),
                            Strings.getString(234), -90),

                        new Label(Icons.main.getTile(3),
                            Strings.getString(22), -91),

                        new Label(Icons.main.getTile(1),
                            Strings.getString(240), -92)
                    }, commandListener);
            }

        }
    }

    static {
        // The twelve built-in labels in their default order; the shared labels are the same
        // objects that buildMenu adds.
        entries.addElement(chatItem);
        entries.addElement(mailItem);
        entries.addElement(new Label(Icons.main.getTile(1), Strings.getString(15), 1));
        entries.addElement(friendsItem);
        entries.addElement(photosItem);
        entries.addElement(new Label(Icons.main.getTile(5), Strings.getString(97), 11));
        entries.addElement(new Label(Icons.main.getTile(6), Strings.getString(114), 14));
        entries.addElement(groupsItem);
        entries.addElement(new Label(Icons.main.getTile(4), Strings.getString(24), 4));
        entries.addElement(new Label(Icons.main.getTile(10), Strings.getString(178), 20));
        entries.addElement(new Label(Icons.user.getTile(0), Strings.getString(30), 19));
        entries.addElement(new Label(Icons.main.getTile(8), Strings.getString(170), 18));

        final int last = entries.size();

        // setSize fills the vector with nulls, so every slot exists before setElementAt. The loop
        // then copies entries slot for slot, so the default display order equals insertion order.
        orderedItems = new Vector(last);
        orderedItems.setSize(last);

        for (int i = last - 1; i >= 0; i--) {
            orderedItems.setElementAt(entries.elementAt(i), i);
        }
    }

    /**
     * SaveQuickAccessTask and SaveMenuPositionsTask read the vectors through these accessors,
     * holding getLock while they do.
     */
    final static Object getLock() {
        return entriesLock;
    }

    static final Vector getItems() {
        return entries;
    }

    static final Vector getOrderedItems() {
        return orderedItems;
    }

    /**
     * Declared last, so it is assigned after the static block runs; nothing in that block uses it.
     */
    private static final ItemListener
        commandListener = new MenuCommandListener();
}
