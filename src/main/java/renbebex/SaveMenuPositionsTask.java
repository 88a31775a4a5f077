package renbebex;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import unnamed.BoundedBuffer;
import unnamed.CachedFont;
import unnamed.Task;

final class SaveMenuPositionsTask implements Task {
    SaveMenuPositionsTask() {
    }

    public final void run() {
        final ByteArrayOutputStream byte1 =
            new ByteArrayOutputStream();
        final DataOutputStream byteOut =
            new DataOutputStream(byte1);

        synchronized (QuickMenu.getLock()) {
            final int last = QuickMenu.getOrderedItems().size();

            for (int i = 0; i < last; i++) {
                try {
                    Object item =
                        QuickMenu.getItems().elementAt(i);

                    byteOut.writeInt(QuickMenu.
                        getOrderedItems().indexOf(item)
                    );
                }

                catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        BoundedBuffer.close(byteOut);
        BoundedBuffer.close(byte1);

        CachedFont.store("menu_positions", byte1.toByteArray());
    }
}
