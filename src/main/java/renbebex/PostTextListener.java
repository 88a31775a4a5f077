/*
 * Receives text from a text box. Non-empty text asks for confirmation through PostSendAction,
 * while empty text is set as the status at once without asking.
 */
package renbebex;

import unnamed.Dialog;
import unnamed.ResultCallback;

final class PostTextListener implements ResultCallback {
    public final void onResult(final String text, final Object[] arr) {
        if (text.length() > 0) {
            Dialog.showMessage(Strings.getString(68, '?'),
                new PostSendAction(this, text));
        }

        else {
            Renbebex.getVK().setStatus(text);
        }
    }
}
