package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class Photo extends DataItem {
    private final String url;
    private final String bigUrl;
    private String caption;
    private int likes;
    private final int comments;

    /**
     * The normal and big URLs are the same normalized string, and the ids are 0.
     */
    protected Photo(final String url) {
        super(0, 0);
        this.url = normalizeUrl(url);
        bigUrl = this.url;
        caption = null;
        albumId = 0;
        likes = -1;
        comments = -1;
    }

    public Photo(final Hashtable data) {
        super(data == null ? 0 : BoundedBuffer.toInt(data.get("pid"), 0),
                data == null ? 0 : BoundedBuffer.toInt(data.get("owner_id"), 0));
        if (data == null) {
            url = "http://null";
            bigUrl = "http://null";
            caption = null;
            albumId = 0;
            likes = -1;
            comments = -1;
        } else {
            url = normalizeUrl(data.get("src"));
            bigUrl = normalizeUrl(data.get("src_big"));
            caption = (String) data.get("text");
            //номер альбома
            albumId = BoundedBuffer.toInt(data.get("aid"), 0);
            // A count is -1 when its sub-map is absent or has no "count".
            final Hashtable likesData = BoundedBuffer.toHashtable(data.get("likes"));
            final Hashtable commentsData = BoundedBuffer.toHashtable(data.get("comments"));
            likes = likesData == null ? -1 : BoundedBuffer.toInt(likesData.get("count"), -1);
            comments = commentsData == null ? -1 : BoundedBuffer.toInt(commentsData.get("count"), -1);
        }
    }

    /**
     * Массив фоток, неизвестно откуда взявшихся...
     */
    public static Photo[] parsePhotos(final Vector v) {
        if (v != null) {
            final Photo[] photos = new Photo[v.size()];
            for (int i = photos.length - 1; i >= 0; i--) {
                photos[i] = new Photo((Hashtable) v.elementAt(i));
            }
            return photos;
        } else {
            return new Photo[0];
        }
    }

    /**
     * Приводит адрес картинки к рабочему виду, для пустых и служебных -- заглушка
     */
    public static String normalizeUrl(final Object url) {
        // For example, null, an Integer or the string "0" all give the local image.
        if (!(url instanceof String) || "0".equals(url)) {
            //критические херовости
            return "/question_c.png";
        }
        String out = (String) url;
        // Addresses that point at the question or camera images are also mapped to the local
        // image.
        if (out.indexOf("/images/question") >= 0
                || out.indexOf("/images/camera") >= 0) {
            return "/question_c.png";
        }
        if (out.endsWith("_null.gif")) {
            return "http://";
        }
        return out;
    }

    /**
     * Set by both constructors and changeable with setAlbumId. Album overrides getAlbumId, so for
     * albums this field is not returned.
     */
    private int albumId;

    public final String getUrl() {
        return url;
    }

    public final String getBigUrl() {
        return bigUrl;
    }

    public int getAlbumId() {
        return albumId;
    }

    public final int getLikes() {
        return likes;
    }

    public final String getCaption() {
        return caption;
    }

    public final int getComments() {
        return comments;
    }

    public final void setCaption(final String txt) {
        caption = txt;
    }

    public final void setLikes(final int likes) {
        this.likes = likes;
    }

    public final void setAlbumId(final int albumId) {
        this.albumId = albumId;
    }
}
