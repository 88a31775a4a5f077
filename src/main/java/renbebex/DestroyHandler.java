/*
 * Response listener that ends the MIDlet as soon as any API request reports back, whatever the
 * result holds.
 */
package renbebex;

import unnamed.ApiRequest;
import unnamed.ResponseListener;

final class DestroyHandler implements ResponseListener {
	private final Renbebex midlet;
	
	DestroyHandler(final Renbebex midlet) {
		this.midlet = midlet;
	}
	
	public final void onResult(final ApiRequest source, final Object result) {
		midlet.notifyDestroyed();
	}
}
