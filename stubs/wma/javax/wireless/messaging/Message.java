// Stand-in (stubs/wma): device stand-in for JSR-120 (Wireless Messaging API), which no registry serves.
// Put on the emulator's class path (not into the MIDlet jar). Only the members the MIDlet uses.
package javax.wireless.messaging;

/** A message a MessageConnection sends. */
public interface Message {
	String getAddress();

	void setAddress(String address);
}
