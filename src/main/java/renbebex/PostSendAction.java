/*
 * Confirmation listener for a status text. Both answers set the text as the user's status, and OK
 * also opens a compose screen prefilled with the text and addressed to the current user.
 */
package renbebex;

import unnamed.OkCancelListener;
import unnamed.DisplayManager;
import unnamed.ComposeScreen;
import unnamed.User;

final class PostSendAction
    implements OkCancelListener
{
    private final String message;

    /**
     * The listener argument is not stored.
     */
    PostSendAction(final PostTextListener listener, final String message) {
        this.message = message;
    }

    private void sendText() {
        Renbebex.getVK().setStatus(this.message);
    }

    public final void onOk() {
        sendText();

        final int userId = Renbebex.getVK().getUserId();
        new PostResponseHandler(this, userId);

        DisplayManager.show(new ComposeScreen(
            this.message, new User(userId)));
    }

    public final void onCancel() {
        sendText();
    }
}
