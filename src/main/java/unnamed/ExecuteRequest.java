/*
 * Loads message pages in four modes chosen by the method string: dialogs, history for the id,
 * search by query, or any other method passed to getMessages with the filter. The response holds
 * users, extra info and a message list whose first element is the total. Messages are built from
 * that list, then fetchByIds runs with an ExecuteCallback that delivers the page once it is done.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import renbebex.Renbebex;

public class ExecuteRequest extends Request {
	private final String query;

	public ExecuteRequest(String query) {
		super(0, "s");
		this.query = query;
	}

	public ExecuteRequest(int id, String name) {
		super(id, name);
		this.query = null;
	}

	public void fetchRange(int offset, int limit) {
		// The method is compared with ==, so the first three branches match only the identical
		// string literals set by callers; any other value goes to getMessages.
		if (method == "d")
			Renbebex.getVK().getDialogs(this, offset, limit);
		else if (method == "h")
			Renbebex.getVK().getHistory(this, id, offset, limit);
		else if (method == "s")
			Renbebex.getVK().searchMessages(this, query, offset, limit);
		else
			Renbebex.getVK().getMessages(this, method, offset, limit, filter);
	}

	public final void onResult(ApiRequest req, Object object) {
		Vector data;
		if ((data = BoundedBuffer.toVector(object)) != null) {
			Vector users = BoundedBuffer.toVector(data.elementAt(0));
			Hashtable additionalInfo = User.toHashtable(BoundedBuffer.toVector(data.elementAt(1)));
			if (users != null && (data = BoundedBuffer.toVector(BoundedBuffer.elementAt(data, 2))) != null) {
				int totalCount = BoundedBuffer.toInt(data.elementAt(0), 0);
				data.removeElementAt(0);
				Message[] messages;
				{
					Hashtable indexById = User.toHashtable(users);
					int callId = Renbebex.getVK().getUserId();
					if (data != null) {
						messages = new Message[data.size()];
						for (int i = messages.length - 1; i >= 0; --i)
							messages[i] = new Message(BoundedBuffer.toHashtable(data.elementAt(i)), callId);
					} else
						messages = new Message[0];
					final Message[] result = messages;
					fetchByIds(new ExecuteCallback(this, totalCount, result), indexById, additionalInfo, result);
				}
				return;
			}
		}
		deliverEmpty();
	}

	static PageListener getCallback(ExecuteRequest req) {
		return req.listener;
	}
}
