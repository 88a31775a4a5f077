/*
 * Turns a Vector of notification maps into objects, each with a date, an optional parent item and
 * a feedback item. The "type" string picks the parent class by its suffix and the feedback class
 * by its prefix. Both items are updated right away with the shared users and additionalInfo
 * tables, passing null as idsToGet.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class Notification extends DataItem {
    private final int date;
    private final DataItem parent;
    private final DataItem feedback;

    public static Notification[] parseAll(final Vector input,
            final Hashtable users, final Hashtable additionalInfo) {
        if (input == null) {
            return new Notification[0];
        }
        final Notification[] result = new Notification[input.size()];
        for (int i = result.length - 1; i >= 0; i--) {
            result[i] = new Notification((Hashtable) input.elementAt(i),
                    users, additionalInfo);
        }
        return result;
    }


    private Notification(final Hashtable n, final Hashtable users,
            final Hashtable additionalInfo) {
        // The notification itself has id and owner 0; only the parent and feedback items carry
        // ids.
        super(0, 0);
        date = BoundedBuffer.toInt(n.get("date"), 0);
        final String type = (String) n.get("type");
        final Hashtable parentData = (Hashtable) n.get("parent");
        if (parentData != null) {
            // Suffixes are tested in this order. For example, "reply_comment" gives a Comment and
            // "like_photo" gives a Photo.
            if (type.endsWith("_post") || "mention_comments".equals(type)) {
                parent = new Post(parentData);
            } else if (type.endsWith("_photo")) {
                parent = new Photo(parentData);
            } else if (type.endsWith("_video")) {
                parent = new VideoItem(parentData);
            } else if (type.endsWith("_comment")) {
                parent = new Comment(parentData);
            } else {
                // A parent map with any other type throws, which also aborts the whole parseAll
                // call.
                throw new IllegalArgumentException("Not supported type");
            }
            parent.update(users, additionalInfo, null);
        } else {
            parent = null;
        }
        final Object feedbackData = n.get("feedback");
        // Types starting with "like_" or "copy_" give a Vector of users as feedback; all other
        // types give a map.
        if (type.startsWith("like_") || type.startsWith("copy_")) {
            feedback = new UserList((Vector) feedbackData);
        } else {
            final Hashtable h = (Hashtable) feedbackData;
            // The notification's date is put into the feedback map, replacing any "date" there,
            // before a Post (for "mention") or a Comment is built from it.
            h.put("date", new Integer(date));
            if ("mention".equals(type)) {
                feedback = new Post(h);
            } else {
                feedback = new Comment(h);
            }
        }
        feedback.update(users, additionalInfo, null);
    }

    public DataItem getParent() {
        return parent;
    }

    public DataItem getFeedback() {
        return feedback;
    }
}
