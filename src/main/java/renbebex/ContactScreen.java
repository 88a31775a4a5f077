/*
 * Form for calling or texting a typed number. ContactScreen registers itself as the list's
 * selection listener, so onResult receives every command. The call command passes a tel: URI to
 * Renbebex.platformRequestEx. The SMS command opens a MessageConnection to the number and sends
 * the message text. Every command first dismisses the form.
 */
package renbebex;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.BoundedBuffer;
import unnamed.DisplayManager;
import unnamed.ItemList;
import unnamed.RecordStoreWrapper;
import unnamed.ResultCode;
import unnamed.ResultHandler;
import unnamed.TextFieldItem;
import unnamed.UiScreen;

public final class ContactScreen
    implements ResultHandler
{
    /**
     * Form holding both text fields; it is also the screen shown and dismissed.
     */
    private final ItemList menu;
    private final TextFieldItem callItem;
    private final TextFieldItem smsItem;

    public ContactScreen() //creating a contact screen
    {
        menu = new ItemList(Strings.getString(140));
        menu.setCommand(Commands.callCommand, 1); //setting commands
        menu.setCommand(ResultCode.OK, 3);
        menu.setCommand(Commands.smsCommand, 2);
        menu.setSelectionListener(this);
        // Phone input, up to 20 characters, restricted by the PHONENUMBER constraint.
        callItem = new TextFieldItem(Strings.getString(141), null, 20, TextField.PHONENUMBER);
        // Message body, up to 980 characters of any input.
        smsItem = new TextFieldItem(Strings.getString(28), null, 980, TextField.ANY);
        menu.append(callItem);
        menu.append(smsItem);
    }

    public final void show()
    {
        DisplayManager.show(menu);
    }

    public final void onResult(UiScreen screen, ResultCode command)
    {
        // Dismissed before branching, so OK, which matches neither branch, simply closes the form.
        DisplayManager.dismiss(menu);
        if(Commands.callCommand == command)
        {
            // The number is appended as typed, so an input of 12345 yields "tel:12345".
            Renbebex.platformRequestEx((new StringBuffer()).append("tel:").append(callItem.getText()).toString());
            return;
        }
        if(Commands.smsCommand == command)
        {
            MessageConnection connection = null;
            try
            {
                // The address prefix comes from RecordStoreWrapper.decodeBytes, and the typed
                // number is appended to it.
                connection = (MessageConnection)Connector.open((new StringBuffer()).append(RecordStoreWrapper.decodeBytes(new byte[] {
                    115, 109, 115, 58, 47, 47
                }, true)).append(callItem.getText()).toString());
                // Asking for a "text" message is what makes the TextMessage cast valid.
                TextMessage message = (TextMessage)connection.newMessage("text");
                message.setPayloadText(smsItem.getText());
                connection.send(message);
                // The connection is closed on the success path here and on the failure path below.
                BoundedBuffer.close(connection);
                return;
            }
            catch(Exception _ex)
            {
                BoundedBuffer.close(connection);
                // A failure at any step, whether open, cast, or send, is reported as an alert
                // showing the exception text.
                DisplayManager.showAlert(_ex.toString());
                return;
            }
        }
    }
}
