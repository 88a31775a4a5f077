/*
 * Text entry through one shared TextBox that is reused between calls where the device allows. show
 * stores the caller's callback, arguments and options in static fields, sets up the box and its
 * commands, shows it, and may start a periodic task on a new Timer. commandAction handles Back,
 * Last text and the options command while the box stays open; on OK or Cancel it stops the task,
 * closes the box and reports the text.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class TextBoxScreen implements TextReceiver, CommandListener {

    private static final Command okCommand = new Command(PlatformInfo.getString(10), Command.OK, 0);
    private static final Command cancelCommand = new Command(PlatformInfo.getString(11), DeviceInfo.cancelCommandType, 3);
    private static final Command smileysCommand = new Command(PlatformInfo.getString(35), Command.SCREEN, 1);
    private static final Command backCommand = new Command(PlatformInfo.getString(25), Command.SCREEN, 2);
    private static final Command lastTextCommand = new Command(PlatformInfo.getString(26), Command.SCREEN, 4);
    private static final TextBoxScreen instance = new TextBoxScreen();

    private static Timer timer;

    private static ResultCallback resultListener;
    private static TextBox textBox;
    private static Object[] listenerArgs;
    private static boolean keepText;
    /**
     * The last non-blank, non-password text present when the box was closed; Last text restores
     * it.
     */
    private static String lastText;
    private static DelayedTask autoUpdateTask;
    private static OptionHandler optionHandler;

    public static void show(int maxLength, int inputMode, String initial, ResultCallback callback) {
        show(maxLength, inputMode, initial, callback, null, false);
    }

    public static void show(int maxLength, int inputMode, String initial, ResultCallback callback, Object[] finishArgs, boolean keep) {
        show(maxLength, inputMode, initial, callback, finishArgs, keep, null, null);
    }

    public static void show(int maxLength, int inputMode, String initial, ResultCallback callback, Object[] finishArgs, boolean keep, DelayedTask autoUpdateTask, OptionHandler handler) {
        keepText = keep;
        TextBoxScreen.resultListener = callback;
        listenerArgs = finishArgs;
        TextBoxScreen.autoUpdateTask = autoUpdateTask;
        TextBoxScreen.optionHandler = handler;

        // A new box is built on first use, and for password input unless DeviceInfo.isNokiaBattery
        // is set; otherwise the existing commands are removed and re-added below, so that the
        // command set matches the new mode.
        if (textBox == null || (inputMode == TextField.PASSWORD && !DeviceInfo.isNokiaBattery)) {
            // TextBox rejects a maximum size below 1, so 0 becomes 1.
            textBox = new TextBox(null, initial, Math.max(1, maxLength), inputMode);
        } else {
            textBox.removeCommand(okCommand);
            textBox.removeCommand(cancelCommand);
            textBox.removeCommand(backCommand);
            textBox.removeCommand(lastTextCommand);
            System.gc();
            try {
                textBox.setMaxSize(maxLength);
            } catch (Exception ignored) {
            }
            try {
                textBox.setConstraints(inputMode);
            } catch (Exception ignored) {
            }
            // The text is cut to the maximum size because setString throws on text that is too
            // long: a maximum of 5 with abcdefg gives abcde. A null initial keeps the previous
            // text.
            if (initial != null)
                textBox.setString(initial.substring(0, Math.min(textBox.getMaxSize(), initial.length())));
        }

        textBox.addCommand(okCommand);
        textBox.addCommand(cancelCommand);
        // PASSWORD is a flag bit, so any password variant gets no Back or Last text, and the
        // options command appears only for plain ANY input with a handler.
        if ((inputMode & TextField.PASSWORD) == 0) {
            textBox.addCommand(backCommand);
            textBox.addCommand(lastTextCommand);
            if (handler != null && inputMode == TextField.ANY)
                textBox.addCommand(smileysCommand);
        }

        textBox.setCommandListener(instance);
        DisplayManager.show(textBox); // on the stack, so dismiss(textBox) and TextBufferScreen return from it
        if (autoUpdateTask != null)
            timer = new Timer(); // a timer for each box: cancelling it ends the task
        if (autoUpdateTask != null)
            autoUpdateTask.schedule(timer);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            DisplayManager.showScreen(new TextBufferScreen(textBox, 0), true);
            return;
        }
        if (command == lastTextCommand) {
            try {
                // If no text has been kept yet, lastText is null, the exception is swallowed and
                // the box stays as it is.
                textBox.setString(lastText.substring(0, Math.min(lastText.length(), textBox.getMaxSize())));
            } catch (Exception ignored) {
            }
            return;
        }
        if (command == smileysCommand) {
            // The handler receives this screen, whose onText inserts text into the open box.
            optionHandler.handle(this);
            return;
        }

        String finalString = textBox.getString();
        if ((textBox.getConstraints() & TextField.PASSWORD) == 0 && finalString.trim().length() > 0)
            lastText = new String(finalString);
        if (autoUpdateTask != null) {
            autoUpdateTask.cancel();
            timer.cancel(); // MicroEmulator's TimerTask.cancel() leaves a periodic task running once it has run
            autoUpdateTask = null;
        }

        DisplayManager.dismiss(textBox);
        // OK passes the text to the callback and then clears the box if a callback exists; Cancel
        // clears the box unless keep was set, so the text can still be there when the box is
        // reused.
        if (command == okCommand) {
            if (resultListener != null) {
                resultListener.onResult(finalString, listenerArgs);
                textBox.setString("");
            }
        } else if (command == cancelCommand && !keepText)
            textBox.setString("");
    }

    /**
     * Inserts the text at the caret with a space on each side, cut to the room left: a maximum of
     * 20 with 17 used leaves 3, so abc becomes " ab".
     */
    public final void onText(String text) {
        try {
            final String padded = ' ' + text + ' ';
            textBox.insert(padded.substring(0, Math.min(padded.length(), textBox.getMaxSize() - textBox.size())), textBox.getCaretPosition());
        } catch (Exception ignored) {
        }
    }

}
