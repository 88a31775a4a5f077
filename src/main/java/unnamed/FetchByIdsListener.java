/*
 * Handles the reply to the combined user and group lookup that Request.fetchByIds starts. Entries
 * under "u" and "g" are indexed into the shared users table by uid, and the items are then updated
 * again from that table. done.onDone() runs on every outcome, including a null payload and
 * onFailure, so the waiting caller always resumes.
 */
package unnamed;

import java.util.Hashtable;

final class FetchByIdsListener implements FailureListener {
    private final Hashtable users;
    private final DataItem[] items;
    private final Hashtable additionalInfo;
    private final DoneListener done;

    FetchByIdsListener(Hashtable users, DataItem[] items, Hashtable additionalInfo, DoneListener done) {
        this.users = users;
        this.items = items;
        this.additionalInfo = additionalInfo;
        this.done = done;
    }

    public void onResult(ApiRequest response, Object payload) {
        Hashtable result = BoundedBuffer.toHashtable(payload);
        if (result != null) {
            User.indexByUid(BoundedBuffer.toVector(result.get("u")), users);
            GroupMember.putAllByUid(BoundedBuffer.toVector(result.get("g")), users);
            Request.collectAll(items, users, additionalInfo, null);
        }
        done.onDone();
    }

    public void onFailure() {
        done.onDone();
    }
}
