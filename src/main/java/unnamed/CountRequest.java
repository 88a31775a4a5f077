/*
 * Ignores the requested range and fetches the chat users for its id. The reply becomes a single
 * page with count -1 only when it converts to exactly two elements; otherwise an empty page is
 * delivered.
 */
package unnamed;

import java.util.Vector;

import renbebex.Renbebex;

public final class CountRequest extends Request {
    public CountRequest(int id) {
        super(id, null);
    }

    public void fetchRange(int start, int count) {
        Renbebex.getVK().getChatUsers(this, id);
    }

    public boolean isCurrent() {
        return false;
    }

    public void onResult(ApiRequest response, Object payload) {
        Vector blocks;
        if (BoundedBuffer.lengthOf(blocks = BoundedBuffer.toVector(payload)) == 2) {
            listener.onResult(new ResultPage(-1, User.fromResponse(blocks)));
        } else {
            deliverEmpty();
        }
    }
}
