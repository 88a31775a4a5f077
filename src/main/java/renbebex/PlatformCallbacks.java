/*
 * Host callbacks that tie the platform layer to this application. They run tasks behind a wait
 * dialog, show messages, rebuild the main menu and supply strings, locale, network checker and
 * captcha dialogs. Login and logout are delegated to the VK executor.
 */
package renbebex;

import unnamed.NetworkChecker;
import unnamed.ApiRequest;
import unnamed.AppHost;
import unnamed.CaptchaDialog;
import unnamed.CaptchaHandler;
import unnamed.Dialog;
import unnamed.ResponseListener;
import unnamed.DisplayManager;
import unnamed.ShadowClient;
import unnamed.Shell;
import unnamed.Task;

final class PlatformCallbacks
    implements AppHost
{
    PlatformCallbacks() {
    }

    public final void onOutOfMemory() {
        Shell.reportOutOfMemory();
    }

    /**
     * Runs the task synchronously on the calling thread while a wait dialog is on screen.
     */
    public final void postTask(final Task r) {
        final Dialog wait = Dialog.createDefault();
        DisplayManager.show(wait);

        try {
            r.run();
        }

        catch (final Throwable ex) {
            // Every throwable is caught and logged here, so the wait dialog below is always
            // dismissed.
            Shell.log("[???] " + ex.toString());
        }

        DisplayManager.dismiss(wait);
    }

    public final void showMessage(final String message) {
        DisplayManager.showAlert(message);
    }

    public final void refresh() {
        MainMenu.rebuild();
    }

    /**
     * Modes 0 to 3 map to fixed strings; any other mode yields the literal placeholder "???".
     */
    public final String getString(final int mode) {
        switch (mode) {
            case 0:
                return Strings.getString(171);

            case 1:
                return Strings.getString(122);

            case 2:
                return Strings.getString(92);

            case 3:
                return Strings.getString(179);
        }

        return "???";
    }

    public final NetworkChecker getNetworkChecker() {
        return ShadowClient.getInstance();
    }

    public final CaptchaHandler getCaptchaHandler(final ApiRequest request) {
        // A new captcha dialog is made for each request.
        return new CaptchaDialog(request);
    }

    public final String getLocale() {
        return Strings.detectLocale();
    }

    public final void login(final ResponseListener listener) {
        Renbebex.getVK().getExecutor().login(listener);
    }

    public final void logout(final ResponseListener listener) {
        Renbebex.getVK().getExecutor().logout(listener);
    }
}
