// Stand-in (stubs/wma): device stand-in for JSR-120 (Wireless Messaging API), which no registry serves.
// Connector.open("sms://<number>") gives one in MicroEmulator through org.microemu.cldc.sms.Connection.
package javax.wireless.messaging;

import java.io.IOException;
import javax.microedition.io.Connection;

/** A connection that sends messages. */
public interface MessageConnection extends Connection {
	String TEXT_MESSAGE = "text";

	/** A new message of the type ("text"), addressed to the connection's address. */
	Message newMessage(String type);

	void send(Message message) throws IOException;
}
