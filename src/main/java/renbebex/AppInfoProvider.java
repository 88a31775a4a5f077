/*
 * Supplies login credentials and sorting preferences by reading fixed slots of OptionStore,
 * reading them again on each call; the password is kept as bytes and turned back into text each
 * time it is asked for.
 */
package renbebex;

import unnamed.Keyed;
import unnamed.TextBytes;

final class AppInfoProvider implements Keyed {
    AppInfoProvider() {
    }

    public final String getLogin() {
        return OptionStore.getText(0);
    }

    public final String getPassword() {
        return TextBytes.toText(OptionStore.getBytes(1));
    }

    public final boolean isNewestCommentsFirst() {
        return OptionStore.getBool(27);
    }

    public final boolean isNewestPhotosFirst() {
        return OptionStore.getBool(25);
    }
}
