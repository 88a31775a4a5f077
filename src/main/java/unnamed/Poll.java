/*
 * Builds a poll from a map, with the owner id supplied by the caller. The answers are parsed into
 * PollAnswer objects, or stay null when the map has no "answers". getAnswerTexts labels each
 * answer with its vote count. getSelectedIndex finds the position of the chosen answer_id.
 * getAnswerId maps a position back to an answer id using the same ordering.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class Poll extends DataItem {
    private final String question;
    private final int answerId;
    private final PollAnswer[] answers;

    public Poll(final Hashtable data, final int ownerId) {
        super(BoundedBuffer.toInt(data.get("poll_id"), 0), ownerId);
        question = (String) data.get("question");
        // An answer_id of 0 is read by getSelectedIndex as no answer chosen.
        answerId = BoundedBuffer.toInt(data.get("answer_id"), 0);
        //варианты ответов
        final Vector answerVector = (Vector) data.get("answers");
        PollAnswer[] answers = null;
        if (answerVector != null) {
            answers = new PollAnswer[answerVector.size()];
            for (int i = answers.length - 1; i >= 0; i--) {
                answers[i] = new PollAnswer(
                        (Hashtable) answerVector.elementAt(i));
            }
        }
        this.answers = answers;
    }

    public final String getQuestion() {
        return question;
    }

    public String[] getAnswerTexts() {
        if (answers == null) {
            return new String[0];
        } else {
            String[] ans = new String[answers.length];
            StringBuffer sb = new StringBuffer();
            for (int i = ans.length - 1; i >= 0; i--) {
                // Each entry has the form "[votes] text", so an answer with 12 votes and text
                // "Yes" becomes "[12] Yes".
                sb.append('[').append(PollAnswer.getVotes(answers[i]))
                        .append(']').append(' ');
                sb.append(PollAnswer.getText(answers[i]));
                ans[i] = sb.toString();
                // The single buffer is cleared after each answer so the texts don't run together.
                sb.setLength(0);
            }
            return ans;
        }
    }

    public int getSelectedIndex() {
        // When the id is 0 or matches no answer, the result is -1.
        if (answerId != 0) {
            for (int i = answers.length - 1; i >= 0; i--) {
                if (answerId == PollAnswer.getId(answers[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The index uses the same order as getAnswerTexts.
     */
    public int getAnswerId(int index) {
        return PollAnswer.getId(answers[index]);
    }
}
