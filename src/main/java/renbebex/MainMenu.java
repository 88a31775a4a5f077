/*
 * Main menu of five labelled entries; each Label's action id selects a branch in onItemActivated.
 * The second entry is sign-in or sign-out depending on login state. One instance is kept in a
 * static field, and rebuild swaps it for a fresh one. After the host finishes a login or logout it
 * calls onResult, which restarts ChatManager or rebuilds the menu. While logged out, close does
 * nothing and isTransparent returns true.
 */
package renbebex;

import unnamed.ApiRequest;
import unnamed.ChatManager;
import unnamed.DisplayManager;
import unnamed.IdleScreen;
import unnamed.ItemListener;
import unnamed.ItemListView;
import unnamed.Label;
import unnamed.ListPanel;
import unnamed.ResponseListener;
import unnamed.Widget;

public final class MainMenu extends ListPanel
    implements ItemListener, ResponseListener
{
    /**
     * Written only inside the synchronized rebuild; volatile makes the new reference visible to
     * other threads.
     */
    private static volatile MainMenu instance;

    public static synchronized void rebuild()
    {
        MainMenu old = instance;
        instance = new MainMenu();
        // The new menu is shown before the old one is dismissed.
        DisplayManager.show(instance);
        DisplayManager.dismiss(old);
    }

    public static synchronized void rebuildAndSignIn()
    {
        rebuild();
        // Passes the freshly built instance as listener, so that menu, not the old one, receives
        // onResult.
        Renbebex.getVK().getHost().login(instance);
    }

    private MainMenu()
    {
        super(buildItems(Renbebex.getVK().isLoggedIn()));
        setListener(this);
	    if (!Renbebex.getVK().isLoggedIn()) {
		    // When logged out, preselects index 1, which is the sign-in entry.
		    setSelectedIndex(1, true);
	    }
    }

    private static Widget[] buildItems(boolean loggedIn)
    {
        Widget items[] = new Widget[5];
        items[0] = new Label(Icons.misc.getTile(13), Strings.getString(108), 5);
        // Logged in gives tile 1, string 45 and action 2, which is logout. Logged out gives tile
        // 0, string 44 and action 1, which is login.
        items[1] = new Label(Icons.misc.getTile(loggedIn ? 1 : 0), Strings.getString(loggedIn ? 45 : 44), loggedIn ? 2 : 1);
        items[2] = new Label(Icons.misc.getTile(5), Strings.getString(47), 3);
        items[3] = new Label(Icons.misc.getTile(10), Strings.getString(84), 6);
        items[4] = new Label(Icons.misc.getTile(2), Strings.getString(49), 0);
        return items;
    }

    public final void onItemActivated(ItemListView list, Widget item, int index, int x, int y, int xOrigin, int yOrigin, boolean touched)
    {
        // Only Labels carry action ids; any other widget is ignored.
        if(!(item instanceof Label))
            return;
        // The id is the third Label argument set in buildItems; ids with no case do nothing.
        switch(((Label)item).getActionId())
        {
        case 0:
            Renbebex.exit(false);
            return;

        case 1:
            Renbebex.getVK().getHost().login(this);
            return;

        case 2:
            Renbebex.getVK().getHost().logout(this);
            return;

        case 3:
            OptionStore.launch();
            return;

        case 5:
            // While logged out, close returns early, yet the idle screen is still shown on top.
            close();
            DisplayManager.show(new IdleScreen());
            return;

        case 6:
            (new AboutScreen()).show();
            break;
        }
    }

    public final void onItemLongPressed(ItemListView list, Widget item, int index, int x, int y, int xOrigin, int yOrigin)
    {
    }

    protected final void close()
    {
        // Keeps the menu open while logged out; super.close runs only after login.
        if(!Renbebex.getVK().isLoggedIn())
            return;
        else
        {
            super.close();
            return;
        }
    }

    public final boolean isTransparent()
    {
        if(!Renbebex.getVK().isLoggedIn())
            return true;
        else
            return false;
    }

    /**
     * Called by the host once login or logout completes.
     */
    public final void onResult(ApiRequest source, Object result)
    {
        // Chat is always stopped, then started again only when the session is logged in. Otherwise
        // the menu is rebuilt so the second entry offers sign-in.
        ChatManager.shutdown();
        if(Renbebex.getVK().isLoggedIn())
        {
            ChatManager.start();
        } else
        {
            rebuild();
        }
        DisplayManager.dismiss(this);
    }
}
