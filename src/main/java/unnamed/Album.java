/*
 * Builds photo-album records from hashtable maps, passing the album's "thumb_src" as the inherited
 * photo URL. parseAlbums turns a Vector of such maps into an array, or an empty array when the
 * Vector is null. After construction the title, description and both privacy values can be
 * changed; the album id cannot.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Альбом фоток
 */
public final class Album extends Photo {
    /**
     * Separate from Photo's private albumId. The URL-only Photo constructor sets that one to 0, so
     * getAlbumId here overrides Photo's getter to return this value from "aid".
     */
    private final int albumId;
    private String title;
    private String description;
    private int privacy;
    private int commentPrivacy;

    private Album(final Hashtable data) {
        super((String) data.get("thumb_src"));
        albumId = BoundedBuffer.toInt(data.get("aid"), 0);
        title = (String) data.get("title");
        description = (String) data.get("description");
        privacy = BoundedBuffer.toInt(data.get("privacy"), 0);
        commentPrivacy = BoundedBuffer.toInt(data.get("comment_privacy"), 0);
    }

    public static Album[] parseAlbums(final Vector v) {
        if (v != null) {
            final Album[] albums = new Album[v.size()];
            // Fills the array from the last index down. Every element must be a Hashtable, or the
            // cast throws ClassCastException.
            for (int i = albums.length - 1; i >= 0; i--) {
                albums[i] = new Album((Hashtable) v.elementAt(i));
            }
            return albums;
        } else {
            return new Album[0];
        }
    }

    public final int getAlbumId() {
        return albumId;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDescription() {
        return description;
    }

    public final int getPrivacy() {
        return privacy;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final void setDescription(final String description) {
        this.description = description;
    }

    public final void setPrivacy(final int privacy) {
        this.privacy = privacy;
    }

    public final int getCommentPrivacy() {
        return commentPrivacy;
    }

    public final void setCommentPrivacy(final int commentPrivacy) {
        this.commentPrivacy = commentPrivacy;
    }
}
