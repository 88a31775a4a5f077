package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class Notification extends Item2 {
    private final int date;
    private final Item2 parent;
    private final Item2 feedback;

    public static Notification[] parseAll(final Vector input,
            final Hashtable pData, final Hashtable gData) {
        if (input == null) {
            return new Notification[0];
        }
        final Notification[] result = new Notification[input.size()];
        for (int i = result.length - 1; i >= 0; i--) {
            result[i] = new Notification((Hashtable) input.elementAt(i),
                    pData, gData);
        }
        return result;
    }


    private Notification(final Hashtable n, final Hashtable pData,
            final Hashtable gData) {
        super(0, 0);
        date = BoundedBuffer.toInt(n.get("date"), 0);
        final String type = (String) n.get("type");
        final Hashtable parentData = (Hashtable) n.get("parent");
        if (parentData != null) {
            if (type.endsWith("_post") || "mention_comments".equals(type)) {
                parent = new Post(parentData);
            } else if (type.endsWith("_photo")) {
                parent = new Photo(parentData);
            } else if (type.endsWith("_video")) {
                parent = new Album2(parentData);
            } else if (type.endsWith("_comment")) {
                parent = new Comment(parentData);
            } else {
                throw new IllegalArgumentException("Not supported type");
            }
            parent.update(pData, gData, null);
        } else {
            parent = null;
        }
        final Object feedbackData = n.get("feedback");
        if (type.startsWith("like_") || type.startsWith("copy_")) {
            feedback = new UserList((Vector) feedbackData);
        } else {
            final Hashtable h = (Hashtable) feedbackData;
            h.put("date", new Integer(date));
            if ("mention".equals(type)) {
                feedback = new Post(h);
            } else {
                feedback = new Comment(h);
            }
        }
        feedback.update(pData, gData, null);
    }

    public Item2 getParent() {
        return parent;
    }

    public Item2 getFeedback() {
        return feedback;
    }
}
