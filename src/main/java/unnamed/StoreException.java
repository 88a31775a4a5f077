/*
 * Unchecked exception carrying only the message of a record store exception.
 */
package unnamed;

import javax.microedition.rms.RecordStoreException;

public final class StoreException extends RuntimeException {
	StoreException(RecordStoreException recordStoreException) {
		super(recordStoreException.getMessage());
	}
}
