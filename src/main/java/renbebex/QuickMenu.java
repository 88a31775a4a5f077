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
    public static final Label
        firstItem = new Label(Icons.main.get(0), Strings.getString(17), 0),
        secondItem = new Label(Icons.main.get(2), Strings.getString(23), 2);

    private static Label
        thirdItem = new Label(Icons.main.get(3), Strings.getString(22), 3);

    public static final Label
        defaultItem = new Label(Icons.user.get(4), Strings.getString(21), 6),
        extraItem = new Label(Icons.main.get(7), Strings.getString(221), 17);

    private static final Object
        lock2 = new Object();

    private static final Vector
        items3 = new Vector(),
        orderedItems;

    private static UiScreen
        cachedMenu;

    public static UiScreen buildMenu(
        final boolean asDialog, final int x, final int y
    ) {
        if (DisplayManager.isShowing(cachedMenu)) return cachedMenu;

        final Vector select = new Vector();
        select.addElement(new Label(Icons.misc.get(9), Strings.getString(76), 8));
        select.addElement(new Label(Icons.misc.get(11), Strings.getString(86), 9));
        select.addElement(new Label(Icons.misc.get(13), Strings.getString(108), 12));

        if (Renbebex.getVK().isLoggedIn()) {
            select.addElement(defaultItem);
            select.addElement(firstItem);
            select.addElement(secondItem);
        }

        select.addElement(new Label(Icons.misc.get(14), Strings.getString(140), 16));
        select.addElement(new Label(Icons.misc.get(3), Strings.getString(46), 13));
        select.addElement(new Label(Icons.misc.get(5), Strings.getString(47), 7));
        select.addElement(new Label(Icons.misc.get(4), Strings.getString(48), 15));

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

    public static void addItem(final User user) {
        final Label item = new ItemMenu(user).buildTitle();

        synchronized (lock2) {
            items3.addElement(item);
            orderedItems.addElement(item);
            refreshView();
            saveMenuPositions();
        }

        refreshMenu();
    }

    public static boolean containsItem(final User user) {
        final Label item = new ItemMenu(user).buildTitle();

        boolean ret;

        synchronized (lock2) {
            ret = items3.contains(item);
        }

        return ret;
    }

    public static void removeItem(final User user) {
        final Label item = new ItemMenu(user).buildTitle();

        synchronized (lock2) {
            items3.removeElement(item);
            orderedItems.removeElement(item);
            refreshView();
            saveMenuPositions();
        }

        refreshMenu();
    }

    public static User[] getItemArray(
        final boolean excludeMembers
    ) {
        User[] array;

        synchronized (lock2) {
            final int last = items3.size();
            final Vector result = new Vector(last);

            for (int i = 0; i < last; i++) {
                final Label item = (Label) items3.elementAt(i);
                final Object target = item.getTarget();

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

    private static void refreshView() {
        Renbebex.getTaskThread().enqueue(new SaveQuickAccessTask());
    }

    private static void saveMenuPositions() {
        Renbebex.getTaskThread().enqueue(new SaveMenuPositionsTask());
    }

    private static void refreshMenu() {
        final QuickMenu menuForm =
            Renbebex.getMainMenu();

        final int last = menuForm.getSelectedIndex();

        menuForm.suspendRepaint();
        menuForm.arrange(copyItems());
        menuForm.setSelectedIndex(last, true);
        menuForm.resumeRepaint();
    }

    public QuickMenu() {
        try {
            byte[] data; ByteArrayInputStream bytes; DataInputStream in3;

            if ((data = CachedFont.load("quick_access")) != null) {
                bytes = new ByteArrayInputStream(data);
                in3 = new DataInputStream(bytes);

                Label item = null; byte kind;

                // entries are read until the end of the data
                try { for (;;) {
                    if ((kind = in3.readByte()) == 0) {
                        item = new ItemMenu(new User(bytes)).
                            buildTitle();
                    }

                    else if (kind == 2) {
                        item = new ItemMenu(GroupMember.read(bytes)).
                            buildTitle();
                    }

                    if (item != null) {
                        items3.addElement(item);
                        orderedItems.addElement(item);
                    }
                }}

                catch (IOException ioe) {
                    BoundedBuffer.close(in3);
                    BoundedBuffer.close(bytes);
                }
            }

            if ((data = CachedFont.load("menu_positions")) != null) {
                int i = 0;

                bytes = new ByteArrayInputStream(data);
                in3 = new DataInputStream(bytes);

                try { for (;;) {
                    orderedItems.setElementAt(items3.elementAt(i++), in3.readInt());
                }}

                catch (IOException ioe) {
                    BoundedBuffer.close(in3);
                    BoundedBuffer.close(bytes);
                }
            }
        }

        catch (final Exception e) {
            e.printStackTrace();
        }

        try {
            refreshView();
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

    public final void onResult(final UiScreen menu, final ResultCode result) {
        if (result == Commands.cancelCommand) {
            MainMenu.updateScrollable();
        }

        else if (result == Commands.prevCommand) {
            adjustScroll(-1);
        }

        else if (result == Commands.nextCommand) {
            adjustScroll(1);
        }
    }

    private void adjustScroll(final int delta) {
        final int diff;

        synchronized (lock2) {
            final int last = getSelectedIndex();
            diff = last + delta;

            if (diff >=0 && diff < orderedItems.size()) {
                final Object object1 = orderedItems.elementAt(last),
                    subj = orderedItems.elementAt(diff);

                orderedItems.setElementAt(object1, diff);
                orderedItems.setElementAt(subj, last);
            }

            else return;
        }

        suspendRepaint();
        setSelectedIndex(diff, true);
        refreshMenu();
        resumeRepaint();

        saveMenuPositions();
    }

    private static Widget[] copyItems() {
        final Widget[] array =
            new Widget[orderedItems.size()];

        orderedItems.copyInto(array);
        return array;
    }

    static void executeCommand(
        final ItemListView command,
        final Widget item,
        final int x, final int y,
        final boolean action
    ) {
        if (!(item instanceof Label) ||
            command != cachedMenu &&
            !Renbebex.getVK().isLoggedIn()
        ) return;

        final Object target = item.getTarget();

        if (target instanceof Selectable) {
            ((Selectable) target).showMenu(x, y);
            return;
        }

        int event = ((Label) item).getActionId();
        final int i = Renbebex.getVK().getUserId();

        if (action) {
            switch (event) {
                case 0:
                    new PostMenu(
                        i, "0"
                    ).open();
                    break;

                case 2:
                    new FriendListScreen(
                        i, "friends_online"
                    ).open();
                    break;

                case 3:
                    new PhotoListPanel(
                        new GroupsRequest(i)
                    ).open();
                    break;

                case 4:
                    new NewsList(
                        new ProfilesRequest(i, "post")
                    ).open();
                    break;

                case 11:
                    new NotifyScreen(
                        i, null).open();
                    break;

                case 17:
                    new FriendListScreen(
                        new PhotoRequest(i, "")).open();
                    break;

                case 18:
                    new HomeScreen(i).open();
            }
        }

        else {
            switch (event) {
                case 0:
                    PostMenu.showPopup(i, x, y, null);
                    break;

                case 1:
                    new OwnerFilterPage(
                        i, null).open();
                    break;

                case 2:
                    FriendListScreen.showMenu(i, x, y);
                    break;

                case 3:
                    PhotoListPanel.show(x, y, i);
                    break;

                case 4:
                    NewsList.showNewsMenu(x, y, i);
                    break;

                case 11:
                    NotifyScreen.showMenu(2, i, x, y, null);
                    break;

                case 17:
                    FriendListScreen.showMenuAt(x, y);
                    break;

                case 6:
                    ChatManager.start();
                    break;

                case 8:
                    DisplayManager.dismiss(command);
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
                    DisplayManager.show(new ProfileForm(i));
                    break;

                case -70:
                    Renbebex.getVK().requestStatus(new TextResponseHandler(new PostTextListener()));
                    break;

                case -61:
                    new FileUploader(FileUploader.DOCUMENT).start();
                    break;

                case -60:
                    new HomeScreen(i).open();
                    break;

                case 9:
                    DisplayManager.show(
                        new TextBufferScreen(null, 1));
                    break;

                case 12:
                    DisplayManager.dismiss(command);
                    DisplayManager.show(new IdleScreen());
                    break;

                case 13:
                    LogViewer.show();
                    break;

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
                    new MessagesPage(i).open();
                    break;

                case 16:
                    new ContactScreen().show();
                    break;

                case 18:
                    Dialog.showChildren(x, y, new Widget[] {
                        new Label(Icons.main.get(8),
                            Strings.getString(98), -60),

                        new Label(Icons.blank.get(3),
                            Strings.getString(66), -61)
                    }, commandListener);
                    break;

                case 19:
                    Dialog.showChildren(x, y, new Widget[] {
                        new Label(Icons.news.get(0),
                            Strings.getString(57), -70),

                        new Label(Icons.extra.get(1),
                            Strings.getString(22), -71)
                    }, commandListener);
                    break;

                case 20:
                    Dialog.showChildren(x, y, new Widget[] {
                        new Label(Icons.friends.get(1),
                            Strings.getString(234), -90),

                        new Label(Icons.main.get(3),
                            Strings.getString(22), -91),

                        new Label(Icons.main.get(1),
                            Strings.getString(240), -92)
                    }, commandListener);
            }

        }
    }

    static {
        items3.addElement(defaultItem);
        items3.addElement(firstItem);
        items3.addElement(new Label(Icons.main.get(1), Strings.getString(15), 1));
        items3.addElement(secondItem);
        items3.addElement(thirdItem);
        items3.addElement(new Label(Icons.main.get(5), Strings.getString(97), 11));
        items3.addElement(new Label(Icons.main.get(6), Strings.getString(114), 14));
        items3.addElement(extraItem);
        items3.addElement(new Label(Icons.main.get(4), Strings.getString(24), 4));
        items3.addElement(new Label(Icons.main.get(10), Strings.getString(178), 20));
        items3.addElement(new Label(Icons.extra.get(0), Strings.getString(30), 19));
        items3.addElement(new Label(Icons.main.get(8), Strings.getString(170), 18));

        final int last = items3.size();

        orderedItems = new Vector(last);
        orderedItems.setSize(last);

        for (int i = last - 1; i >= 0; i--) {
            orderedItems.setElementAt(items3.elementAt(i), i);
        }
    }

    final static Object getLock() {
        return lock2;
    }

    static final Vector getItems() {
        return items3;
    }

    static final Vector getOrderedItems() {
        return orderedItems;
    }

    private static final ItemListener
        commandListener = new MenuCommandListener();
}
