/*
 * Wraps one news-feed entry whose "type" picks its content. A "post" becomes a Post whose author
 * is the source. "photo" and "photo_tag" become a Photo array whose source is a User for the
 * owner. Any other type leaves both content and source null. update passes user lookup data on to
 * the source and, for posts, to the Post.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class FeedItem extends DataItem {
    private final int date;

    private final Object content;

    private final String type;
    /**
     * Профиль юзера или группы-источника новости в ленте
     */
    private User source;

    public FeedItem(final Hashtable data) {
        // The item id is always 0, and the owner id comes from "source_id" with 0 as the default.
        super(0, BoundedBuffer.toInt(data.get("source_id"), 0));
        this.date = BoundedBuffer.toInt(data.get("date"), 0);
        this.type = (String) data.get("type");
        if ("post".equals(type)) {
            // Writes source_id into the caller's map as both to_id and from_id before the same map
            // is handed to the Post constructor.
            data.put("to_id", data.get("source_id"));
            data.put("from_id", data.get("source_id"));
            final Post post = new Post(data);
            source = post.getAuthor();
            content = post;
        } else if ("photo".equals(type) || "photo_tag".equals(type)) {
            // ownerId is the inherited field that the super call just set from source_id.
            source = new User(ownerId);
            // The key is the type plus 's', so "photo" reads "photos" and "photo_tag" reads
            // "photo_tags". The first element of that Vector is removed before the rest are
            // parsed.
            final Vector photoVector = (Vector) data.get(type + 's');
            photoVector.removeElementAt(0);
            //контент -- массив фоток
            content = Photo.parsePhotos(photoVector);
        } else {
            content = null;
        }
    }

    public void update(final Hashtable users,
            final Hashtable additionalInfo, final Vector idsToGet) {
        // Returning here for unhandled types also avoids calling update on the source, which is
        // null in that case.
        if (content == null) {
            return;
        }
        source.update(users, additionalInfo, idsToGet);
        if (content instanceof Post) {
            ((Post) content).update(users, additionalInfo, idsToGet);
        }
    }

    public Object getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public User getSource() {
        return source;
    }

    public int getDate() {
        return date;
    }
}
