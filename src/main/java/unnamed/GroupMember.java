/*
 * Represents a user together with admin, member and invited flags for a group. Group profiles are
 * rewritten in place into user form: the gid becomes a negative uid, name becomes first_name and
 * photo becomes photo_rec. The rewrite happens before the User constructor reads the table.
 * putAllByUid indexes such profiles by that uid. read and save use the same fixed field order, so
 * they must change together.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

/** A group member. */
public final class GroupMember extends User {

	private final boolean admin;
	/** Whether the user is a current member of the group. */
	private boolean member;
	/** Whether the user has been invited. */
	private boolean invited;

	/**
	 * The loop runs from the end, so when two entries share a uid the earlier one in the vector is
	 * put last and wins. getGroupUid is evaluated before convertToUser removes "gid", because Java
	 * evaluates arguments left to right.
	 */
	public static Hashtable putAllByUid(Vector source, Hashtable destination) {
		if (source != null) {
			final int count = source.size();
			for (int i = count - 1; i >= 0; i--) {
				Hashtable user = (Hashtable) source.elementAt(i);
				destination.put(GroupMember.getGroupUid(user), GroupMember.convertToUser(user));
			}
		}
		return destination;
	}

	public static GroupMember[] parseAll(Vector response) {
		if (response != null) {
			GroupMember[] members = new GroupMember[response.size()];
			for (int i = members.length - 1; i >= 0; i--) {
				members[i] = new GroupMember(BoundedBuffer.toHashtable(response.elementAt(i)));
			}
			return members;
		} else {
			return new GroupMember[0];
		}
	}

	/** Returns the group ID as a non-positive user ID. */
	public static Integer getGroupUid(Hashtable group) {
		int gid = BoundedBuffer.toInt(group.get("gid"), 0);
		// Positive ids are negated, e.g. gid 42 gives -42; zero and negative values are kept as
		// they are.
		return new Integer((gid > 0) ? -gid : gid);
	}

	/** Converts a group profile to a user profile, modifying the given table.
	 * @return the modified source profile */
	public static Hashtable convertToUser(Hashtable profile) {
		// A table without "gid" is returned unchanged, so a second call on an already converted
		// profile does nothing.
		if ((profile != null) && profile.containsKey("gid")) {
			profile.put("uid", getGroupUid(profile));
			profile.put("first_name", profile.get("name"));
			profile.put("last_name", "");
			profile.put("photo_rec", profile.get("photo"));
			profile.remove("gid");
			profile.remove("name");
			profile.remove("photo");
		}
		return profile;
	}

	/** Reads a new item from the given input stream. */
	public static GroupMember read(InputStream is) throws IOException {
		DataInputStream stream = new DataInputStream(is);
		try {
			return new GroupMember(stream);
		} finally {
			// The stream is closed whether or not reading succeeds.
			BoundedBuffer.close(stream);
		}
	}

	private GroupMember(Hashtable source) {
		// The flags are read after the conversion; "is_admin", "is_member" and "invited_by" are
		// not removed by it.
		super(convertToUser(source), null);
		admin = BoundedBuffer.toInt(source.get("is_admin"), 0) != 0;
		member = BoundedBuffer.toInt(source.get("is_member"), 0) != 0;
		invited = BoundedBuffer.toInt(source.get("invited_by"), 0) != 0;
	}

	private GroupMember(DataInputStream in) throws IOException {
		// The read order is int id, UTF name, then three booleans, which matches the order used by
		// save.
		super(in.readInt(), in.readUTF(), false);
		admin = in.readBoolean();
		member = in.readBoolean();
		invited = in.readBoolean();
	}

	public final boolean isAdmin() {
		return admin;
	}

	public final boolean isMember() {
		return member;
	}

	public final void save(OutputStream os) {
		DataOutputStream out = new DataOutputStream(os);
		try {
			out.writeInt(getId());
			out.writeUTF(getName());
			out.writeBoolean(admin);
			out.writeBoolean(member);
			out.writeBoolean(invited);
		} catch (final IOException e) {
			// An IOException is rethrown as an unchecked exception, so callers do not declare it.
			throw new RuntimeException(e.toString());
		} finally {
			BoundedBuffer.close(out);
		}
	}

	public final boolean isInvited() {
		return invited;
	}

	public final void setMember(boolean isMember) {
		this.member = isMember;
	}

	public final void clearInvited(boolean add) {
		invited = false;
	}

}
