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
        final ByteArrayOutputStream byte1 =
            new ByteArrayOutputStream();

        final DataOutputStream byteOut =
            new DataOutputStream(byte1);

        synchronized (QuickMenu.getLock()) {
            final int last = QuickMenu.getItems().size();

            for (int i = 0; i < last; i++) {
                final Label item = (Label)
                    QuickMenu.getItems().elementAt(i);

                Object target = item.getTarget();

                if (target instanceof ItemMenu) {
                    target = ((ItemMenu) target).getItem();
                }

                if (target instanceof GroupMember) {
                    byte1.write(2);
                    ((GroupMember) target).save(byte1);
                }

                else if (target instanceof User) {
                    byte1.write(0);
                    ((User) target).save(byte1);
                }
            }
        }

        BoundedBuffer.close(byteOut);
        BoundedBuffer.close(byte1);

        CachedFont.store("quick_access", byte1.toByteArray());
    }
}
