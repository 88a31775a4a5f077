/*
 * Holds a link's url and title read from a map, with id and owner both fixed at 0.
 */
package unnamed;

import java.util.Hashtable;

public final class LinkAttachment extends DataItem {
    private final String url;
    private final String title;

    public LinkAttachment(final Hashtable data) {
        super(0, 0);
        url = (String) data.get("url");
        title = (String) data.get("title");
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
