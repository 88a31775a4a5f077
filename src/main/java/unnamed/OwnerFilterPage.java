/*
 * A paged list of an owner's statuses with a menu to write a post, pick an owner filter, edit or
 * delete the selected status, and open photos. The filter mode lives in ownerMode and reaches the
 * request as a filter string. Privacy flags read from each reply decide whether the write and
 * filter items appear. Helper listeners reach the page's private state through its static
 * accessors.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;

import renbebex.Icons;
import renbebex.Renbebex;
import renbebex.OptionStore;
import renbebex.Strings;

public final class OwnerFilterPage extends PagedList implements ItemCallback {
    private final ItemListView content;

    /**
     * The filter mode: 0 is all, 1 is owner, 2 is others. These values match the choice indexes
     * built for ITEM_APPLY_FILTER.
     */
    private int ownerMode;

    private boolean canPost;
    private boolean canSeeAllPosts;

    public OwnerFilterPage( int ownerId, User owner ) {
        this( new NewsFeedRequest( ownerId, owner ), new ItemListView() );
    }

    public OwnerFilterPage( Request request ) {
        this( request, new ItemListView() );
    }

    /**
     * applyMode only touches the request, so it can run before content is assigned. canPost starts
     * true, so the write item is offered before the first reply arrives.
     */
    private OwnerFilterPage( Request request, ItemListView content ) {
        super( request, content );
        applyMode( 0 );
        this.content = content;
        this.canPost = true;
        content.setItemListener( this );
    }

    public void onItemActivated( ItemListView listWidget, Widget item, int index, int x, int y, int width, int height, boolean touched ) {
        StatusPresenter presenter = getSelectedStatus();
        // Activating a status in the content list opens that status's own action menu. The
        // RefreshAction passed in rebuilds the status widget when an action completes.
        if( listWidget == content ) {
            presenter.showActionMenu( new RefreshAction( this, presenter ),
                                      x,
                                      y,
                                      canSeeAllPosts );
            return;
        }
        // Otherwise the activation comes from the page menu. Only Label items carry an action id.
        if( !( item instanceof Label ) ) {
            return;
        }
        int itemId = ( ( Label )item ).getActionId();
        DisplayManager.dismiss( listWidget );
        switch( itemId ) {
          case ITEM_APPLY_FILTER:
            int current = ownerMode;
            ChoiceGroup choice = new ChoiceGroup( Strings.getString( 183 ),
                                                  Choice.EXCLUSIVE );
            choice.append( Strings.getString( 37 ) );
            choice.append( Strings.getString( 181 ) );
            choice.append( Strings.getString( 182 ) );
            // The choices are appended in mode order, so the current mode preselects the matching
            // entry. FilterChangeListener compares the picked index with ownerMode.
            choice.setItemSelected( current, true );
            ItemList list = new ItemList( null );
            list.append( choice );
            list.setCommand( ResultCode.OK, 3 );
            FilterChangeListener change = new FilterChangeListener( this, choice );
            list.setSelectionListener( change );
            DisplayManager.show( list );
            return;
          case ITEM_WRITE:
            DisplayManager.show( new ComposeScreen( new User( getId() ),
                                           isCurrent(),
                                           this ) );
            return;
          case ITEM_EDIT:
            // ReloadAction rebuilds the edited status in place instead of reloading the page.
            DisplayManager.show( new ComposeScreen( presenter.getStatus(),
                                           new ReloadAction( this, presenter ) ) );
            return;
          case ITEM_PHOTOS:
            new PhotoListPanel( new ListRequest( getId(),
                                                 -7 ) ).open();
            return;
          case ITEM_DELETE:
            confirmDelete();
            return;
        }
    }

    protected void buildMenu( Vector vector, boolean empty ) {
        int i;
        if( isCurrent() ) {
            // The value 4 marks the viewer's own page and 3 any other page. Besides sizing the
            // vector, it is tested below as that flag.
            i = 4;
        } else {
            i = 3;
        }
        vector.ensureCapacity( i );

        if( canPost ) {
            vector.addElement( new Label( Icons.mess.getTile( 0 ),
                                          Strings.getString( 16 ),
                                          ITEM_WRITE ) );
        }

        if( !empty ) {
            if( canSeeAllPosts ) {
                vector.addElement( new Label( Icons.actions.getTile( 7 ),
                                              Strings.getString( 183 ),
                                              ITEM_APPLY_FILTER ) );
            }
            // on others' pages these items are offered only for the own status
            if( ( i > 3 )
                 || ( getSelectedStatus().getStatus().getAuthor().getId() == Renbebex.getVK()
                        .getUserId() ) ) {
                // Edit is offered only for statuses younger than 60*60*24*14 = 1209600 clock
                // units, which is fourteen days when counted in seconds. Delete has no age limit.
                int curTime = Clock.now();
                int time = Clock.toLocalTime( getSelectedStatus().getStatus().getDate() );
                if( ( curTime - time ) < ( 60 * 60 * 24 * 14 ) ) {
                    vector.addElement( new Label( Icons.actions.getTile( 4 ),
                                                  Strings.getString( 65 ),
                                                  ITEM_EDIT ) );
                }
                vector.addElement( new Label( Icons.actions.getTile( 0 ),
                                              Strings.getString( 12 ),
                                              ITEM_DELETE ) );
            }
        }
        // Photos is always the last item, so the menu order is write, filter, edit, delete,
        // photos.
        vector.addElement( new Label( Icons.main.getTile( 3 ),
                                      Strings.getString( 22 ),
                                      ITEM_PHOTOS ) );
    }

    public void deleteSelected() {
        getSelectedStatus().deletePost( this, getId() );
    }

    private StatusPresenter getSelectedStatus() {
        // Returns null when the list is empty. Callers that dereference the result rely on a
        // non-empty list, which buildMenu ensures by testing empty first.
        if( content.getItemCount() == 0 ) {
            return null;
        }
        return ( StatusPresenter )content.getSelectedItem().getValue();
    }

    public void onResult( ResultPage reply ) {
        // Reads privacy flags from reply.extra. When it has fewer than two elements, both flags
        // default to true. Otherwise an element counts as allowed when it reads as 1, or when it
        // cannot be read. For example, extra [0, 1] gives canPost false and canSeeAllPosts true.
        Vector privacy = reply == null ? null : BoundedBuffer.toVector( reply.extra );
        int paramCount = BoundedBuffer.lengthOf( privacy );
        canPost = ( paramCount < 2 )
                         || ( BoundedBuffer.toInt( privacy.elementAt( 0 ), 1 ) == 1 );
        canSeeAllPosts = ( paramCount < 2 )
                         || ( BoundedBuffer.toInt( privacy.elementAt( 1 ), 1 ) == 1 );
        super.onResult( reply );
    }

    protected boolean isCollapsible() {
        return true;
    }

    public void accept( Widget w ) {
        content.invalidate();
    }

    protected int pageSize() {
        return OptionStore.getInt( 20 );
    }

    /**
     * Only sets the request filter and does not reload. The caller must call refresh, as
     * FilterChangeListener does.
     */
    private void applyMode( int mode ) {
        ownerMode = mode;
        String filter;
        if( mode == 1 ) {
            filter = "owner";
        } else {
            if( mode == 2 ) {
                filter = "others";
            } else {
                filter = "all";
            }
        }
        applyFilter( filter );
    }

    public void onListKey( ItemListView listWidget,
                          int keyCode,
                          int action,
                          int direction ) {
        // On the viewer's own page, this key action on the content list asks to confirm deleting
        // the selected status. Every other key falls through to PagedList.
        if( ( listWidget == content )
             && ( direction == 0 )
             && isCurrent() ) {
            if( action == -3 ) {
                confirmDelete();
                return;
            }
        }
        super.onListKey( listWidget, keyCode, action, direction );
    }

    /**
     * Static accessors let the helper listeners build widgets and read or change the mode. The two
     * build methods are identical.
     */
    static Widget buildSourceOf( OwnerFilterPage page, ContentSource source ) {
        return page.buildSource( source );
    }

    static ItemListView contentOf( OwnerFilterPage page ) {
        return page.content;
    }

    static Widget buildSourceFor( OwnerFilterPage page, ContentSource source ) {
        return page.buildSource( source );
    }

    static int ownerModeOf( OwnerFilterPage page ) {
        return page.ownerMode;
    }

    static void setOwnerMode( OwnerFilterPage page, int mode ) {
        page.applyMode( mode );
    }

    /**
     * Action ids carried by the menu labels. They must stay distinct because onItemActivated
     * switches on them.
     */
    private static final int ITEM_EDIT = 5;
    private static final int ITEM_WRITE = 2;
    private static final int ITEM_DELETE = 3;
    private static final int ITEM_APPLY_FILTER = 4;
    private static final int ITEM_PHOTOS = 6;
}
