/*
 * Base for paged data sources. Subclasses implement fetchRange and report each page to the
 * listener set through setResultListener, and a failure reports an empty page. The listener must
 * be set before any reply arrives, because deliverEmpty calls it directly. The static fetchByIds
 * resolves the users and groups that items refer to with one combined lookup.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import renbebex.Renbebex;

public abstract class Request implements FailureListener {
    protected final int id;
    protected final String method;
    protected String filter;
    protected PageListener listener;

    public static void fetchByIds(DoneListener doneListener, Hashtable users, Hashtable additionalInfo, DataItem[] items) {
        Vector ids = new Vector();
        collectIds(items, users, additionalInfo, ids);
        // When no ids are needed, the callback runs at once and synchronously, with no request
        // sent.
        if (ids.isEmpty()) {
            doneListener.onDone();
            return;
        }
        Vector userIds = new Vector();
        Vector groupIds = new Vector();
        // negative ids belong to groups
        for (int i = ids.size() - 1; i >= 0; i--) {
            int rawId = ((Integer) ids.elementAt(i)).intValue();
            Integer normalized = new Integer(Math.abs(rawId));
            if (rawId < 0) {
                groupIds.addElement(normalized);
            } else {
                userIds.addElement(normalized);
            }
        }
        Renbebex.getVK().getUsersAndGroups(new FetchByIdsListener(users, items, additionalInfo, doneListener), RecordStoreWrapper.joinVector(userIds, ','), RecordStoreWrapper.joinVector(groupIds, ','));
    }

    private static void collectIds(DataItem[] items, Hashtable users, Hashtable additionalInfo, Vector ids) {
        // fetchByIds reads the ids vector after this loop. collectAll passes null on the second
        // pass, after the users table has been filled.
        for (int i = items.length - 1; i >= 0; i--) {
            items[i].update(users, additionalInfo, ids);
        }
    }

    static void collectAll(DataItem[] items, Hashtable users, Hashtable additionalInfo, Vector ids) {
        collectIds(items, users, additionalInfo, ids);
    }

    public Request(int id, String name) {
        this.id = id;
        this.method = name;
        this.filter = "";
    }

    public abstract void fetchRange(int start, int count);

    public final void setResultListener(PageListener listener) {
        this.listener = listener;
    }

    public final void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * True when this request's id equals the signed-in user id reported by the client.
     */
    public boolean isCurrent() {
        return Renbebex.getVK().getUserId() == id;
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return method;
    }

    /**
     * By default there is nothing to cancel. BufferedRequest overrides this to drop its cached
     * state.
     */
    public void cancel() {
    }

    protected final void deliverEmpty() {
        listener.onResult(new ResultPage(0, null));
    }

    public final void onFailure() {
        deliverEmpty();
    }
}
