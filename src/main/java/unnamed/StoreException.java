package unnamed;

import javax.microedition.rms.RecordStoreException;

public final class StoreException extends Exception {
	StoreException(RecordStoreException recordStoreException) {
		super(recordStoreException.getMessage());
	}
}
