package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A private message. Forwarded messages are parsed recursively, and their attachments are gathered
 * into allAttachments.
 */
public final class Message extends DataItem {
    private final int chatId;
    private final String title;
    private final int date;
    private final String body;
    private final User profile;
    private boolean read;
    private final boolean outgoing;
    private Attachment[] allAttachments;
    private Attachment[] ownAttachments;
    private Message[] forwarded;

    public Message(final Hashtable data, final int myId) {
        // A zero or missing uid falls back to from_id. The id is 0 if both are absent.
        super(
                BoundedBuffer.toInt(data.get("mid"), 0),
                //uid или from_id -- разные поля для разных ситуаций
                BoundedBuffer.toInt(data.get("uid"), 0) == 0
                        ? BoundedBuffer.toInt(data.get("from_id"), 0)
                        : BoundedBuffer.toInt(data.get("uid"), 0)
        );
        date = BoundedBuffer.toInt(data.get("date"), 0);
        body = (String) data.get("body");

        //Тема
        title = (String) data.get("title");
        //инфа об авторе
        profile = new User(ownerId);
        //проочитано
        read = BoundedBuffer.toInt(data.get("read_state"), 1) != 0;
        //куда (исходящее, или входящее)
        final int dir = BoundedBuffer.toInt(data.get("out"), -1);
        // When "out" is absent, direction is inferred: outgoing only if the author id equals myId.
        if (dir < 0) {
            outgoing = profile.getId() == myId;
        } else {
            outgoing = dir == 1;
        }
        // chatId is -1 when the record has no chat_id.
        chatId = BoundedBuffer.toInt(data.get("chat_id"), -1);
        //парсим прилинкованные сообщения
        final Vector forwardedVector =
                BoundedBuffer.toVector(data.get("fwd_messages"));
        // forwarded stays null, not empty, when there is nothing forwarded.
        if (!BoundedBuffer.isEmpty(forwardedVector)) {
            forwarded = new Message[forwardedVector.size()];
            for (int i = forwarded.length - 1; i >= 0; i--) {
                forwarded[i] = new Message(
                        (Hashtable) forwardedVector.elementAt(i), myId);
            }
        }
        //парсим свои вложения
        Vector attachmentVector =
                BoundedBuffer.toVector(data.get("attachments"));
        //все вложения
        final Vector allAtts = new Vector();
        // Forwarded attachments are added first, so allAttachments lists them before this
        // message's own.
        if (forwarded != null) {
            //собираем все вложения из присоединенных сообщений
            for (int i = 0, c = forwarded.length; i < c; i++) {
                forwarded[i].collectAttachments(allAtts);
            }
        }
        //вложения текущего сообщения
        final Vector atts = new Vector();
        // Without an "attachments" list, a single "attachment" table is wrapped in a one-element
        // vector. If that is also absent, an empty vector is used, so the loop below always has a
        // list.
        if (attachmentVector == null) {
            //однако, с одним вложением все не так...
            final Hashtable attData =
                    BoundedBuffer.toHashtable(data.get("attachment"));
            final Vector temp = new Vector();
            if (attData != null) {
                temp.addElement(attData);
            }
            attachmentVector = temp;
        }
        atts.ensureCapacity(attachmentVector.size());
        //наполняем списки
        for (int i = 0, c = attachmentVector.size(); i < c; i++) {
            final Attachment attachment = Attachment.parse(
                    (Hashtable) attachmentVector.elementAt(i), 0);
            // Null results from Attachment.parse are left out of both lists.
            if (attachment != null) {
                atts.addElement(attachment);
                allAtts.addElement(attachment);
            }
        }
        //заполняем массив
        if (!atts.isEmpty()) {
            ownAttachments = new Attachment[atts.size()];
            atts.copyInto(ownAttachments);
        }
        allAttachments = new Attachment[allAtts.size()];
        allAtts.copyInto(allAttachments);
    }

    public String getSenderName() {
        return profile.getName();
    }

    public String getBody() {
        return body;
    }

    public boolean isRead() {
        return read;
    }

    public User getProfile() {
        return profile;
    }

    public void update(final Hashtable users, final Hashtable additionalInfo, final Vector idsToGet) {
        // Nothing is updated without a users table. Attachments of forwarded messages are updated
        // only through their own message.
        if (users != null) {
            profile.update(users, additionalInfo, idsToGet);
            if (forwarded != null) {
                for (int i = forwarded.length - 1; i >= 0; i--) {
                    forwarded[i].update(users, additionalInfo, idsToGet);
                }
            }
            if (ownAttachments != null) {
                for (int i = 0, c = ownAttachments.length; i < c; i++) {
                    ownAttachments[i].update(users, additionalInfo, idsToGet);
                }
            }
        }
    }

    public int getTimestamp() {
        return date;
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    public Attachment[] getAllAttachments() {
        return allAttachments;
    }

    public int getChatId() {
        return chatId;
    }

    public Message[] getForwarded() {
        return forwarded;
    }

    public Attachment[] getOwnAttachments() {
        return ownAttachments;
    }

    public String getTitle() {
        return title;
    }

    public int getDate() {
        return date;
    }

    /**
     * Copies the whole allAttachments, so nested forwards contribute attachments from every depth.
     */
    private void collectAttachments(final Vector attachments) {
        if (allAttachments != null) {
            for (int i = 0, c = allAttachments.length; i < c; i++) {
                attachments.addElement(allAttachments[i]);
            }
        }
    }


    public void markRead(boolean b) {
        read = true;
    }
}
