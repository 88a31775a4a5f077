package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import renbebex.Renbebex;

public class ExecuteRequest extends Request {
	private final String code;

	public ExecuteRequest(String code) {
		super(0, "s");
		this.code = code;
	}

	public ExecuteRequest(int count, String id) {
		super(count, id);
		this.code = null;
	}

	public void fetchRange(int offset, int limit) {
		if (method == "d")
			Renbebex.getVK().getDialogs(this, offset, limit);
		else if (method == "h")
			Renbebex.getVK().getHistory(this, id, offset, limit);
		else if (method == "s")
			Renbebex.getVK().searchMessages(this, code, offset, limit);
		else
			Renbebex.getVK().getMessages(this, method, offset, limit, filter);
	}

	public final void onResult(ApiRequest req, Object object) {
		Vector dummy;
		if ((dummy = BoundedBuffer.toVector(object)) != null) {
			Vector users = BoundedBuffer.toVector(dummy.elementAt(0));
			Hashtable map = User.toHashtable(BoundedBuffer.toVector(dummy.elementAt(1)));
			if (users != null && (dummy = BoundedBuffer.toVector(BoundedBuffer.elementAt(dummy, 2))) != null) {
				int totalCount = BoundedBuffer.toInt(dummy.elementAt(0), 0);
				dummy.removeElementAt(0);
				Message[] messages;
				{
					Hashtable indexById = User.toHashtable(users);
					int callId = Renbebex.getVK().getCurrentUserId();
					if (dummy != null) {
						messages = new Message[dummy.size()];
						for (int i = messages.length - 1; i >= 0; --i)
							messages[i] = new Message(BoundedBuffer.toHashtable(dummy.elementAt(i)), callId);
					} else
						messages = new Message[0];
					final Message[] result = messages;
					fetchByIds(new ExecuteCallback(this, totalCount, result), indexById, map, result);
				}
				return;
			}
		}
		deliverEmpty();
	}

	static ResultListener3 getCallback(ExecuteRequest req) {
		return req.listener;
	}
}
