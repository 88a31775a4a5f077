// Stand-in (stubs/wma): device stand-in for JSR-120 (Wireless Messaging API), which no registry serves.
package javax.wireless.messaging;

/** A message whose payload is text. */
public interface TextMessage extends Message {
	String getPayloadText();

	void setPayloadText(String text);
}
