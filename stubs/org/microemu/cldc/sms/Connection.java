// Stand-in for the phone's SMS stack (JSR-120), not the real API. MicroEmulator's Connector opens
// "sms://<number>" with this class. Sending prints "SMS to <number>: <text>", or appends that line
// to the file named by the system property lovesms.sms.log when it is set.
package org.microemu.cldc.sms;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
    private String number;

    /** The number of an "sms://<number>" address; IOException when it is not a phone number. */
    static String number(String address) throws IOException {
        String n = address.startsWith("sms://") ? address.substring(6) : address;
        if (!n.matches("\\+?[0-9]+")) {
            throw new IOException("not a phone number: " + n);
        }
        return n;
    }

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        number = number(name);
        return this;
    }

    public Message newMessage(String type) {
        return new Text();
    }

    /** Sends to the message's address when it has one, else to the connection's number. */
    public void send(Message msg) throws IOException {
        Text text = (Text) msg;
        String to = text.address == null ? number : number(text.address);
        String line = "SMS to " + to + ": " + text.text;
        String log = System.getProperty("lovesms.sms.log");
        if (log == null) {
            System.out.println(line);
            return;
        }
        Writer out = new FileWriter(log, true);
        try {
            out.write(line + "\n");
        } finally {
            out.close();
        }
    }

    public void close() {
    }

    private static class Text implements TextMessage {
        String address;
        String text = "";

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }

        public String getPayloadText() {
            return text;
        }
    }
}
