package renbebex;

import unnamed.ApiClient;
import unnamed.ApiRequest;
import unnamed.AppHost;
import unnamed.CaptchaDialog;
import unnamed.CaptchaHandler;
import unnamed.Dialog;
import unnamed.DisplayManager;
import unnamed.ShadowClient;
import unnamed.Shell;
import unnamed.Task;

final class PlatformCallbacks
    implements AppHost
{
    PlatformCallbacks() {
    }

    public final void clearLog() {
        Shell.clear();
    }

    public final void runTask(final Task r) {
        final Dialog wait = Dialog.createDefault();
        DisplayManager.show(wait);

        try {
            r.run();
        }

        catch (final Throwable ex) {
            Shell.log("[???] " + ex.toString());
        }

        DisplayManager.dismiss(wait);
    }

    public final void showAlert(final String message) {
        DisplayManager.show(message);
    }

    public final void onBack() {
        MainMenu.updateScrollable();
    }

    public final String getLabel(final int mode) {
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

    public final ApiClient getClient() {
        return ShadowClient.getInstance();
    }

    public final CaptchaHandler createCaptcha(final ApiRequest request) {
        return new CaptchaDialog(request);
    }

    public final String getLocale() {
        return Strings.detectLocale();
    }
}
