package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;

import renbebex.Icons;
import renbebex.Renbebex;
import renbebex.OptionStore;
import renbebex.Strings;

public final class OwnerFilterPage extends PagedList implements ItemCallback {
    private final ItemListView content2;

    private int ownerMode;

    private boolean showRefreshItem;
    private boolean showExtraItems;

    public OwnerFilterPage( int id, User owner ) {
        this( new NewsFeedRequest( id, owner ), new ItemListView() );
    }

    public OwnerFilterPage( Request request ) {
        this( request, new ItemListView() );
    }

    private OwnerFilterPage( Request request, ItemListView content ) {
        super( request, content );
        applyMode( 0 );
        this.content2 = content;
        this.showRefreshItem = true;
        content.setItemListener( this );
    }

    public void onItemActivated( ItemListView listWidget, Widget item, int index, int x, int y, int direction, int position, boolean selected ) {
        StatusPresenter presenter = getPageState();
        if( listWidget == content2 ) {
            presenter.showActionMenu( new RefreshAction( this, presenter ),
                                      x,
                                      y,
                                      showExtraItems );
            return;
        }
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
            choice.setItemSelected( current, true );
            ItemList list = new ItemList( null );
            list.append2( choice );
            list.setCommand( ResultCode.OK, 3 );
            FilterChangeListener change = new FilterChangeListener( this, choice );
            list.setSelectionListener( change );
            DisplayManager.show( list );
            return;
          case ITEM_GOTO_POST:
            DisplayManager.show( new ComposeScreen( new User( getId() ),
                                           isCurrent(),
                                           this ) );
            return;
          case ITEM_REFRESH:
            DisplayManager.show( new ComposeScreen( presenter.getStatus(),
                                           new ReloadAction( this, presenter ) ) );
            return;
          case ITEM_SHOW_LIKEABLES:
            new PhotoListPanel( new ListRequest( getId(),
                                                 -7 ) ).open();
            return;
          case ITEM_GOTO_NEXT_PAGE:
            showGoToPageDialog();
            return;
        }
    }

    protected void buildMenu( Vector vector, boolean loading ) {
        int i;
        if( isCurrent() ) {
            i = 4;
        } else {
            i = 3;
        }
        vector.ensureCapacity( i );

        if( showRefreshItem ) {
            vector.addElement( new Label( Icons.mess.getIcon( 0 ),
                                          Strings.getString( 16 ),
                                          ITEM_GOTO_POST ) );
        }

        if( !loading ) {
            if( showExtraItems ) {
                vector.addElement( new Label( Icons.blank.getIcon( 7 ),
                                              Strings.getString( 183 ),
                                              ITEM_APPLY_FILTER ) );
            }
            // on others' pages these items are offered only for the own status
            if( ( i > 3 )
                 || ( getPageState().getStatus().getAuthor().getId() == Renbebex.getVK()
                        .getUserId() ) ) {
                int curTime = Clock.now();
                int time = Clock.parseTime( getPageState().getStatus().getDate() );
                if( ( curTime - time ) < ( 60 * 60 * 24 * 14 ) ) {
                    vector.addElement( new Label( Icons.blank.getIcon( 4 ),
                                                  Strings.getString( 65 ),
                                                  ITEM_REFRESH ) );
                }
                vector.addElement( new Label( Icons.blank.getIcon( 0 ),
                                              Strings.getString( 12 ),
                                              ITEM_GOTO_NEXT_PAGE ) );
            }
        }
        vector.addElement( new Label( Icons.main.getIcon( 3 ),
                                      Strings.getString( 22 ),
                                      ITEM_SHOW_LIKEABLES ) );
    }

    public void reload() {
        getPageState().submitRating( this, getId() );
    }

    private StatusPresenter getPageState() {
        if( content2.getItemCount() == 0 ) {
            return null;
        }
        return ( StatusPresenter )content2.getSelectedItem().getData();
    }

    public void onResult( ResultPage reply ) {
        Vector arg = reply == null ? null : BoundedBuffer.toVector( reply.extra );
        int paramCount = BoundedBuffer.lengthOf( arg );
        showRefreshItem = ( paramCount < 2 )
                         || ( BoundedBuffer.toInt( arg.elementAt( 0 ), 1 ) == 1 );
        showExtraItems = ( paramCount < 2 )
                         || ( BoundedBuffer.toInt( arg.elementAt( 1 ), 1 ) == 1 );
        super.onResult( reply );
    }

    protected boolean isCollapsible() {
        return true;
    }

    public void accept( Widget w ) {
        content2.invalidate();
    }

    protected int pageSize() {
        return OptionStore.getInt( 20 );
    }

    private void applyMode( int mode ) {
        ownerMode = mode;
        String s;
        if( mode == 1 ) {
            s = "owner";
        } else {
            if( mode == 2 ) {
                s = "others";
            } else {
                s = "all";
            }
        }
        applyFilter( s );
    }

    public void onLayout( ItemListView listWidget,
                          int id,
                          int position,
                          int repeatCount ) {
        if( ( listWidget == content2 )
             && ( repeatCount == 0 )
             && isCurrent() ) {
            if( position == -3 ) {
                showGoToPageDialog();
                return;
            }
        }
        super.onLayout( listWidget, id, position, repeatCount );
    }

    static Widget buildSourceOf( OwnerFilterPage page, ContentSource source ) {
        return page.buildSource( source );
    }

    static ItemListView contentOf( OwnerFilterPage page ) {
        return page.content2;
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

    private static final int ITEM_REFRESH = 5;
    private static final int ITEM_GOTO_POST = 2;
    private static final int ITEM_GOTO_NEXT_PAGE = 3;
    private static final int ITEM_APPLY_FILTER = 4;
    private static final int ITEM_SHOW_LIKEABLES = 6;
}
