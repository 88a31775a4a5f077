/*
 * Shell subclass that reacts to running out of memory with a prebuilt error alert and turns log
 * messages into on-screen alerts. It also answers time zone, enabled-state and text lookups from
 * OptionStore and Strings.
 */
package renbebex;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import unnamed.DisplayManager;
import unnamed.Shell;

final class ErrorAlertHandler extends Shell {
    /**
     * Built once at class load, so showing it under memory pressure needs no new alert object.
     */
    private static final Alert
        errorAlert = new Alert("", Strings.getString(128), null, AlertType.ERROR);

    static final void show() {
        new ErrorAlertHandler();
    }

    private ErrorAlertHandler() {
    }

    /**
     * Collects garbage first to free room, then shows the alert. A second OutOfMemoryError while
     * showing it is swallowed, so the handler itself does not fail.
     */
    protected final synchronized void onOutOfMemory() {
        System.gc();

        try {
            DisplayManager.show(errorAlert);
        }

        catch (final OutOfMemoryError outOfMem) {
        }
    }

    protected final void onLog(final String message) {
        DisplayManager.showAlert(message);
    }

    public final int getTimeZoneOffset() {
        return OptionStore.getInt(7);
    }

    public final boolean isEnabled() {
        return OptionStore.getBool(10);
    }

    /**
     * Indexes 0 and 1 map to fixed strings; any other index yields null.
     */
    public final String lookupText(final int i) {
        switch (i) {
            case 0:
                return Strings.getString(196);

            case 1:
                return Strings.getString(197);
        }

        return null;
    }
}
