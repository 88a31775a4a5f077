/*
 * Keeps a stack of shown screens, frontmost at index 0, in step with the ScreenCanvas layer list
 * and the platform Display. A UiScreen becomes a canvas layer and goes into the stack just after
 * the layer above it. A plain Displayable goes straight to the top and is set on the Display.
 * setDisplay must run first, since most methods dereference the display without a check. Methods
 * that change the stack hold stateLock and take the canvas layer lock inside it, so keep that
 * order.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Manages the switching of the current displayable element on the
 * {@link Display} and keeps a stack of the shown screens.
 */
public final class DisplayManager {

    private static final Object stateLock = new Object();

    /**
     * Holds UiScreen and Displayable entries, each at most once, with the frontmost screen at
     * index 0.
     */
    private static final Vector screenStack = new Vector();
    private static Display display;

    public DisplayManager() {
    }

    public static void setDisplay(Display newDisplay) {
        display = newDisplay;
    }

    public static Display getDisplay() {
        return display;
    }

    /**
     * If something is current, it is set again only when the platform reports it hidden; if
     * nothing is current, the canvas is forced onto the display.
     */
    public static void refreshCurrent(boolean forceRedraw) {
        Displayable current = display.getCurrent();
        if (current != null) {
            synchronized (stateLock) {
                if (!current.isShown()) {
                    display.setCurrent(current);
                }
            }
            return;
        }
        ScreenCanvas.showOnDisplay(true);
    }

    public static void show(Object screen) {
        showScreen(screen, false);
    }

    public static void showScreen(Object screen, boolean forceUi) {
        if (screen == null) {
            return;
        }
        synchronized (stateLock) {
            // Removing first keeps each screen in the stack only once, so showing a screen that is
            // already shown just moves it.
            if (screenStack.contains(screen)) {
                screenStack.removeElement(screen);
            }
            if (screen instanceof UiScreen) {
                UiScreen previous = ScreenCanvas.pushLayer((UiScreen) screen);
                int index = 0;
                if (previous != null) {
                    // pushLayer returns the layer directly above the new one, so inserting right
                    // after it mirrors the layer order. With layers [M modal, X], a non-modal
                    // screen lands at index 1, just after M.
                    index = screenStack.indexOf(previous) + 1;
                }
                screenStack.insertElementAt(screen, index);
                if (forceUi && display.getCurrent() != ScreenCanvas.getInstance()) { // re-setting the shown canvas hides it
                    display.setCurrent(ScreenCanvas.getInstance());
                }
            } else if (screen instanceof Displayable) {
                screenStack.insertElementAt(screen, 0);
                display.setCurrent((Displayable) screen);
            } else {
                throw new IllegalArgumentException("Unknown screen type: " + screen);
            }
        }
    }

    /**
     * True for any stacked screen, even one covered by others.
     */
    public static boolean isShowing(Object o) {
        boolean contains;
        synchronized (stateLock) {
            if (!screenStack.contains(o)) {
                contains = false;
            } else {
                contains = true;
            }
        }
        return contains;
    }

    public static void dismiss(Object screen) {
        if (screen == null) {
            return;
        }

        boolean firstIsUi;
        boolean removedUi;

        synchronized (stateLock) {
            int index = screenStack.indexOf(screen);
            // Screens not on the stack are ignored, and the last remaining screen is never
            // dismissed.
            if (index < 0 || screenStack.size() < 2) {
                return;
            }

            screenStack.removeElementAt(index);

            boolean shown = false;
            Object top = screenStack.elementAt(0);
            firstIsUi = top instanceof UiScreen;
            removedUi = screen instanceof UiScreen;

            if (removedUi) {
                // When the top UiScreen goes and a Displayable is now first, that Displayable is
                // shown before the layer is removed, and the method ends there.
                if (index == 0 && !firstIsUi) {
                    showScreen(top, false);
                    shown = true;
                }

                ScreenCanvas.removeLayer((UiScreen) screen);

                if (shown) {
                    return;
                }
            }

            // Only dismissing the top entry changes the display. A UiScreen now first needs the
            // canvas current; a Displayable now first is shown again.
            if (index == 0) {
                if (firstIsUi) {
                    Displayable current = display.getCurrent();
                    if (current != null && current != ScreenCanvas.getInstance()) {
                        display.setCurrent(ScreenCanvas.getInstance());
                    }
                } else {
                    showScreen(top, false);
                }
            }
        }
    }

    public static void setCurrent(Displayable screen) {
        display.setCurrent(screen);
    }

    public static Displayable getCurrent() {
        return display.getCurrent();
    }

    public static void showAlert(String s) {
        // forceUi makes the canvas current even when a Displayable was on screen.
        showScreen(new Dialog(s, 27), true);
    }

    public static void showScreenSwitcher() {
        synchronized (stateLock) {
            Vector switchables = new Vector();

            // Collects UiScreens from the top down, inserting each at the front so the array ends
            // bottom first; the walk stops after the first transparent one. With stack [A, Form, B
            // transparent, C], holders become [B, A].
            for (int i = 0, len = screenStack.size(); i < len; i++) {
                Object o = screenStack.elementAt(i);
                if (o instanceof UiScreen) {
                    UiScreen screen = (UiScreen) o;
                    switchables.insertElementAt(new ScreenHolder(screen), 0);
                    if (screen.isTransparent()) {
                        break;
                    }
                }
            }

            ScreenHolder[] holders = new ScreenHolder[switchables.size()];
            switchables.copyInto(holders);

            ListPanel switcher = new ListPanel(holders);
            switcher.setListener(new ScreenCloseListener(holders));
            // The last holder is the current top screen, so it starts selected.
            switcher.selectIndex(holders.length - 1);

            showScreen(switcher, false);
        }
    }

}
