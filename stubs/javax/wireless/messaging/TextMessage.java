// Stand-in for the phone's SMS stack (JSR-120), not the real API: only what the app calls.
package javax.wireless.messaging;

public interface TextMessage extends Message {
    void setPayloadText(String text);

    String getPayloadText();
}
