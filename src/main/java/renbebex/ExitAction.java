/*
 * Confirmation listener: OK destroys the application unconditionally, and Cancel does nothing.
 */
package renbebex;

import unnamed.OkCancelListener;

final class ExitAction
    implements OkCancelListener
{
    public final void onOk() {
        Renbebex.getInstance().destroyApp(true);
    }

    public final void onCancel() {
    }
}
