/*
 * Holds one user's id, display name, presence, photo and relation flags parsed from API
 * hashtables. Users are built from a response list plus an optional extra-info list indexed by
 * uid, then refreshed by update, which either copies fields from a users table or queues the uid
 * for fetching. A user stays a placeholder until updateFrom accepts matching data. save and the
 * stream constructor write and read the id plus name.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

public class User {
	private final int userId;
	private String name;
	private boolean online;
	private boolean canWritePrivateMessage = true;
	/**
	 * -1 in lastSeenTime and friendStatus means no value has been received.
	 */
	private int lastSeenTime = -1;
	private int friendStatus = -1;
	private boolean placeholder = true;
	private int invitedBy;
	private String photo;

	public static Hashtable toHashtable(Vector response) {
		return indexByUid(response, new Hashtable(BoundedBuffer.lengthOf(response)));
	}

	public static Hashtable indexByUid(Vector response, Hashtable target) {
		if (response != null)
			for (int i = response.size() - 1; i >= 0; --i) {
				Hashtable info = (Hashtable) response.elementAt(i);
				target.put(getUid(info), info);
			}

		return target;
	}

	public static User[] fromResponse(Vector response) {
		// Element 0 is the user list and element 1 the extra-info list.
		return createUsers(BoundedBuffer.toVector(BoundedBuffer.elementAt(response, 0)), BoundedBuffer
				.toVector((Vector) BoundedBuffer.elementAt(response, 1)));
	}

	public static User[] createUsers(Vector userList, Vector additionalInfo) {
		if (userList != null) {
			Hashtable fieldsMap = toHashtable(additionalInfo);
			User[] users = new User[userList.size()];
			for (int i = users.length - 1; i >= 0; --i) {
				Hashtable info = BoundedBuffer.toHashtable(userList.elementAt(i));
				users[i] = new User(info, BoundedBuffer.getNested(fieldsMap, getUid(info)));
			}

			return users;
		}

		// A null list gives an empty array rather than null.
		return new User[0];
	}

	public static Integer getUid(Hashtable info) {
		int uid;

		// A missing or zero "uid" falls back to "owner_id"; both missing give 0.
		if ((uid = BoundedBuffer.toInt(info.get("uid"), 0)) == 0)
			uid = BoundedBuffer.toInt(info.get("owner_id"), 0);

		return new Integer(uid);
	}

	private static String getPhoto(Hashtable info) {
		// Preference order is photo_rec, photo_medium, then photo when photo_medium_rec is
		// present; "photo" on its own gives null.
		if (info.containsKey("photo_rec"))
			return (String) info.get("photo_rec");
		if (info.containsKey("photo_medium"))
			return (String) info.get("photo_medium");
		if (info.containsKey("photo_medium_rec"))
			return info.containsKey("photo") ? (String) info.get("photo") : (String) info.get("photo_medium_rec");

		return null;
	}

	public User(Hashtable info, Hashtable additionalInfo) {
		userId = getUid(info).intValue();
		photo = getPhoto(info);
		updateFrom(info, additionalInfo);
	}

	public User(int uid) {
		this(uid, "id" + uid, false);
	}

	public User(int uid, String name, boolean online) {
		this.userId = uid;
		// Tabs in the name become spaces.
		this.name = name == null ? null : name.replace('\t', ' ');
		this.online = online;
		photo = null;
	}

	public User(InputStream source) {
		DataInputStream in = new DataInputStream(source);
		try {
			// Reads the layout save writes: an int id, then a UTF name.
			userId = in.readInt();
			name = in.readUTF();
			photo = null;
		} catch (IOException e) {
			// passed on unchecked, the constructor declares no exceptions
			throw User.<RuntimeException>sneakyThrow(e);
		} finally {
			BoundedBuffer.close(in);
		}
	}

	public final String getName() {
		// An absent name reads as "id" plus the uid, e.g. "id42".
		return name == null ? "id" + userId : name;
	}

	public final int getId() {
		return userId;
	}

	public final boolean isOnline() {
		return online;
	}

	public final void setOnline(boolean online) {
		this.online = online;
	}

	public final void update(Hashtable users, Hashtable additionalInfo, Vector idsToGet) {
		final Integer uid = new Integer(userId);
		// users must be non-null; a uid not found is added to idsToGet once, never twice.
		if (users.containsKey(uid))
			updateFrom(BoundedBuffer.toHashtable(users.get(uid)), BoundedBuffer.getNested(additionalInfo, uid));
		else if (idsToGet != null && !idsToGet.contains(uid))
			idsToGet.addElement(uid);
	}

	public final void updateFrom(Hashtable info, Hashtable additionalInfo) {
		if (info == null)
			return;

		final int uid = getUid(info).intValue();
		// Data for another uid is ignored, leaving this user unchanged.
		if (uid != userId)
			return;

		placeholder = false;
		final String lastName = (String) info.get("last_name");
		name = (String) info.get("first_name");
		// The last name is appended after a space only when present.
		if (!BoundedBuffer.isEmpty(lastName))
			name += " " + lastName;
		online = BoundedBuffer.toInt(info.get("online"), 0) == 1;

		// A missing flag defaults to 1, so messaging counts as allowed unless the data says
		// otherwise.
		canWritePrivateMessage = BoundedBuffer.toInt(info.get("can_write_private_message"), 1) == 1;

		invitedBy = BoundedBuffer.toInt(info.get("invited_by"), 0);

		// The photo is set only once; later data never replaces it.
		if (photo == null)
			photo = getPhoto(info);

		if (info.containsKey("last_seen"))
			lastSeenTime = BoundedBuffer.toInt(BoundedBuffer.getNested(info, "last_seen").get("time"), -1);

		if (additionalInfo != null) {
			// friend_status is taken only when the extra info's uid matches this user.
			if (userId == BoundedBuffer.toInt(additionalInfo.get("uid"), 0))
				friendStatus = BoundedBuffer.toInt(additionalInfo.get("friend_status"), -1);
		}
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof User))
			return false;
		final User other = (User) obj;
		return other.userId == userId;
	}

	public void save(OutputStream target) {
		DataOutputStream out = new DataOutputStream(target);
		try {
			out.writeInt(userId);
			// writeUTF needs a non-null name; write failures surface as RuntimeException.
			out.writeUTF(name);
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		} finally {
			BoundedBuffer.close(out);
		}
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getLastSeenTime() {
		return lastSeenTime;
	}

	public final String getPhoto() {
		return photo;
	}

	public final int getFriendStatus() {
		return friendStatus;
	}

	public final void setFriendStatus(int friendStatus) {
		this.friendStatus = friendStatus;
	}

	public final boolean canWritePrivateMessages() {
		return canWritePrivateMessage;
	}

	public final boolean isPlaceholder() {
		return placeholder;
	}

	public final int getInvitedBy() {
		return invitedBy;
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
