/*
 * Keeps one poll answer's id, text and vote count read from a map, with 0 as the default for both
 * numbers. These values are read only through static getters that take the answer, which Poll
 * uses.
 */
package unnamed;

import java.util.Hashtable;

final class PollAnswer {
    private final String text;
    private final int id, votes;

    PollAnswer(final Hashtable data) {
        id = BoundedBuffer.toInt(data.get("id"), 0);
        text = (String) data.get("text");
        votes = BoundedBuffer.toInt(data.get("votes"), 0);
    }

    static String getText(final PollAnswer answer) {
        return answer.text;
    }

    static int getVotes(PollAnswer answer) {
        return answer.votes;
    }

    static int getId(PollAnswer answer) {
        return answer.id;
    }
}
