/*
 * Writes the quick menu's display order to the menu_positions store. For each entry in insertion
 * order it writes that entry's index in the display order, one int each. The work is done under
 * the menu lock, so the vectors cannot change mid-write.
 */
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
        final ByteArrayOutputStream bytes =
            new ByteArrayOutputStream();
        final DataOutputStream out =
            new DataOutputStream(bytes);

        synchronized (QuickMenu.getLock()) {
            final int last = QuickMenu.getOrderedItems().size();

            for (int i = 0; i < last; i++) {
                try {
                    Object item =
                        QuickMenu.getItems().elementAt(i);

                    out.writeInt(QuickMenu.
                        getOrderedItems().indexOf(item)
                    );
                }

                catch (final IOException e) {
                    // A failed write only skips that entry, and the loop goes on.
                    e.printStackTrace();
                }
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
        // everything written.
        BoundedBuffer.close(out);
        BoundedBuffer.close(bytes);

        CachedFont.store("menu_positions", bytes.toByteArray());
    }
}
