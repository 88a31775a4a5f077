/*
 * Builds a note from a map: the id comes from "nid", the title is HTML-decoded, and the date is
 * set once. loadFields then fills the counters, privacy values, commentability and text.
 * loadFields is public and can be called again with a newer map. setText keeps only the body of
 * the wikiText div and turns <br/> into newlines.
 */
package unnamed;

import java.util.Hashtable;

public final class Note extends DataItem {
    private final int date;
    private int privacy;
    private String title, text;
    private int commentPrivacy;
    private boolean canComment;
    private int commentCount;

    public Note(final Hashtable data) {
        // The owner is "uid" unless that gives 0; in that case it is "owner_id".
        super(
                BoundedBuffer.toInt(data.get("nid"), 0),
                //uid или owner_id -- разные поля для разных ситуаций
                BoundedBuffer.toInt(data.get("uid"), 0) == 0
                        ? BoundedBuffer.toInt(data.get("owner_id"), 0)
                        : BoundedBuffer.toInt(data.get("uid"), 0)
        );
        title = HtmlDecoder.decode((String) data.get("title"));
        //дата
        date = BoundedBuffer.toInt(data.get("date"), 0);
        // On this first call the fields are still 0, so keys missing from the map leave them at 0.
        loadFields(data);
    }

    public void setText(final String s) {
        text = s;
        if (!BoundedBuffer.isEmpty(text)) {
            //вырезаем содержимое блока wikiText до последнего </div>
            int start = text.indexOf("<div class=\"wikiText\">");
            // Starting at -1 makes the first search begin at index 0. The loop then keeps
            // searching after each hit until none is left, so end ends up at the last "</div>".
            int end = -1;
            do {
                int temp = text.indexOf("</div>", end + 1);
                if (temp < 0) {
                    break;
                }
                end = temp;
            } while (true);
            // If either marker is missing, the whole text is kept. For example, `<div
            // class="wikiText">a<br/>b</div></div>` is cut after the 22-character opening tag up
            // to the final "</div>", giving "a<br/>b</div>", which then becomes "a", a newline,
            // "b</div>".
            if (start >= 0 && end >= 0) {
                text = text.substring(start + "<div class=\"wikiText\">".length(), end);
            }
            text = RecordStoreWrapper.replaceAll(text, "<br/>", "\n", false);
        }
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getTitle() {
        return title;
    }

    public int getDate() {
        return date;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void loadFields(final Hashtable data) {
        // Passing the current value as the default keeps the old count, privacy or comment privacy
        // when a later map lacks the key.
        commentCount = BoundedBuffer.toInt(data.get("ncom"), commentCount);
        privacy = BoundedBuffer.toInt(data.get("privacy"), privacy);
        commentPrivacy = BoundedBuffer.toInt(data.get("comment_privacy"), commentPrivacy);
        // Unlike the lines above, a missing "can_comment" defaults to 1 (commentable) rather than
        // to the previous value.
        canComment = BoundedBuffer.toInt(data.get("can_comment"), 1) != 0;
        // The text is always replaced, and a missing "text" key stores null.
        setText((String) data.get("text"));
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(final int privacy) {
        this.privacy = privacy;
    }

    public int getCommentPrivacy() {
        return commentPrivacy;
    }

    public void setCommentPrivacy(final int commentPrivacy) {
        this.commentPrivacy = commentPrivacy;
    }

    public boolean isCommentable() {
        return canComment;
    }

    public String getText() {
        return text;
    }
}
