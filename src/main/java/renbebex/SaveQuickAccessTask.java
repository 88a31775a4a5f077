/*
 * Serializes the quick menu's entries, in insertion order, to the quick_access store. Each entry
 * whose value is a user or group member, or an ItemMenu wrapping one, is written as a kind byte
 * followed by the object's own saved form. Other entries are skipped.
 */
package renbebex;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import unnamed.BoundedBuffer;
import unnamed.CachedFont;
import unnamed.GroupMember;
import unnamed.ItemMenu;
import unnamed.Label;
import unnamed.Task;
import unnamed.User;

final class SaveQuickAccessTask implements Task {
    SaveQuickAccessTask() {
    }

    public final void run() {
        final ByteArrayOutputStream bytes =
            new ByteArrayOutputStream();

        final DataOutputStream out =
            new DataOutputStream(bytes);

        synchronized (QuickMenu.getLock()) {
            final int last = QuickMenu.getItems().size();

            for (int i = 0; i < last; i++) {
                final Label item = (Label)
                    QuickMenu.getItems().elementAt(i);

                Object target = item.getValue();

                if (target instanceof ItemMenu) {
                    target = ((ItemMenu) target).getItem();
                }

                // GroupMember is tested before User, so that if a value is also a User it is
                // tagged 2 and read back through GroupMember.read.
                if (target instanceof GroupMember) {
                    // Bytes go straight into the array stream; the data stream is only closed.
                    bytes.write(2);
                    ((GroupMember) target).save(bytes);
                }

                else if (target instanceof User) {
                    bytes.write(0);
                    ((User) target).save(bytes);
                }
            }
        }

        // Closing the array stream keeps its contents, so toByteArray below still works.
        BoundedBuffer.close(out);
        BoundedBuffer.close(bytes);

        CachedFont.store("quick_access", bytes.toByteArray());
    }
}
