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
    private static volatile MainMenu instance;

    public static synchronized void updateScrollable()
    {
        MainMenu mainmenu = instance;
        instance = new MainMenu();
        DisplayManager.show(instance);
        DisplayManager.dismiss(mainmenu);
    }

    public static synchronized void reinstall()
    {
        updateScrollable();
        Renbebex.getVK().getHost().login(instance);
    }

    private MainMenu()
    {
        super(buildItems(Renbebex.getVK().isLoggedIn()));
        setListener(this);
	    if (!Renbebex.getVK().isLoggedIn()) {
		    setSelectedIndex(1, true);
	    }
    }

    private static Widget[] buildItems(boolean loggedIn)
    {
        Widget widget[] = new Widget[5];
        widget[0] = new Label(Icons.misc.getImage(13), Strings.getString(108), 5);
        widget[1] = new Label(Icons.misc.getImage(loggedIn ? 1 : 0), Strings.getString(loggedIn ? 45 : 44), loggedIn ? 2 : 1);
        widget[2] = new Label(Icons.misc.getImage(5), Strings.getString(47), 3);
        widget[3] = new Label(Icons.misc.getImage(10), Strings.getString(84), 6);
        widget[4] = new Label(Icons.misc.getImage(2), Strings.getString(49), 0);
        return widget;
    }

    public final void onItemActivated(ItemListView itemlistview, Widget widget, int i, int j, int k, int l, int i1, boolean flag)
    {
        if(!(widget instanceof Label))
            return;
        switch(((Label)widget).getActionId())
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
            close();
            DisplayManager.show(new IdleScreen());
            return;

        case 6:
            (new AboutScreen()).show();
            break;
        }
    }

    public final void onItemLongPressed(ItemListView itemlistview, Widget widget, int i, int j, int k, int l, int i1)
    {
    }

    protected final void close()
    {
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

    public final void onResult(ApiRequest apirequest, Object obj)
    {
        ChatManager.shutdown();
        if(Renbebex.getVK().isLoggedIn())
        {
            ChatManager.start();
        } else
        {
            updateScrollable();
        }
        DisplayManager.dismiss(this);
    }
}
