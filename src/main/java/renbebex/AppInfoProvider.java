package renbebex;

import unnamed.Keyed;
import unnamed.TextBytes;

final class AppInfoProvider implements Keyed {
    AppInfoProvider() {
    }

    public final String getKey() {
        return OptionStore.getText(0);
    }

    public final String getValue() {
        return TextBytes.toText(OptionStore.getBytes(1));
    }

    public final boolean isEnabled() {
        return OptionStore.getBool(27);
    }

    public final boolean isRequired() {
        return OptionStore.getBool(25);
    }
}
