package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/** Chat information. */
public class ChatInfo {

	private final String title;
	/** The users of the chat. */
	private final Vector users;
	private final int adminId;

	/** Constructs chat information from the VK API server response. */
	public ChatInfo(Hashtable response) {
		response.get("type");
		BoundedBuffer.toInt(response.get("chat_id"), 0);
		title = (String) response.get("title");
		// A missing admin_id gives 0.
		adminId = BoundedBuffer.toInt(response.get("admin_id"), 0);
		// Elements are kept as toVector returns them; they are not converted to users.
		users = BoundedBuffer.toVector(response.get("users"));
	}

	/** Returns the title of the chat. */
	public final String getTitle() {
		return title;
	}

	/** Returns the user ID of the chat administrator. */
	public final int getAdminId() {
		return adminId;
	}

	/** Returns the users in the chat. */
	public final Vector	getUsers() {
		return users;
	}

}
