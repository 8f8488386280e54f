/*
 * Stand-in for an SMS service, which this machine does not have. MicroEmulator's Connector opens
 * "sms://..." through this class. SMS here is billing, so the service answers unpaid: send throws
 * an IOException unless a test's own call to setPaid(true) has made it pay. The address and text
 * of each message it accepts are kept in sent, for tests to read.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {

	private static volatile boolean paid;

	/** One String[] {address, text} for each accepted message. */
	public static final Vector sent = new Vector();

	public static void setPaid(boolean pay) {
		paid = pay;
	}

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
		return this;
	}

	public Message newMessage(String type) {
		return new Text();
	}

	public void send(Message message) throws IOException {
		if (!paid) {
			throw new IOException("SMS not paid");
		}
		Text text = (Text) message;
		sent.addElement(new String[] {text.address, text.payload});
	}

	public void close() {
	}

	private static final class Text implements TextMessage {
		String address;
		String payload;

		public void setAddress(String address) {
			this.address = address;
		}

		public void setPayloadText(String text) {
			payload = text;
		}
	}
}
