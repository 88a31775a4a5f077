// Stand-in (stubs/wma): device stand-in for SMS. MicroEmulator's Connector maps the URL scheme "sms" to the class
// org.microemu.cldc.sms.Connection; this one "sends" a message by recording it and printing it to the console.
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
	/** Every message sent, as "address: text". */
	public static final List<String> SENT = new ArrayList<String>();

	private String address;
	private boolean closed;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
		Connection c = new Connection();
		c.address = name;
		return c;
	}

	public Message newMessage(String type) {
		if (!TEXT_MESSAGE.equals(type)) throw new IllegalArgumentException("only text messages: " + type);
		Text m = new Text();
		m.setAddress(address);
		return m;
	}

	/**
	 * Unlike a device's MessageConnection, nothing is transmitted; the line is only recorded in
	 * SENT and printed.
	 */
	public void send(Message message) throws IOException {
		if (closed) throw new IOException("connection closed");
		if (message.getAddress() == null || message.getAddress().equals("sms://")) throw new IllegalArgumentException("no address");
		String line = message.getAddress() + ": " + ((TextMessage) message).getPayloadText();
		synchronized (SENT) { SENT.add(line); }
		System.out.println("SMS to " + line);
	}

	public void close() { closed = true; }

	private static final class Text implements TextMessage {
		private String address, text;

		public String getAddress() { return address; }

		public void setAddress(String address) { this.address = address; }

		public String getPayloadText() { return text; }

		public void setPayloadText(String text) { this.text = text; }
	}
}
