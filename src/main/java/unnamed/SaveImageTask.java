package unnamed;

import java.io.IOException;
import java.io.OutputStream;

final class SaveImageTask extends AbstractAction {

    private final String prefix;
    private final SaveCallback parent;

    SaveImageTask(SaveCallback parent, String prefix) {
        this.parent = parent;
        this.prefix = prefix;
    }

    @Override
    protected final void perform() {
        try {
            String title = ScrollPanel.getSource(SaveCallback.getOwner(parent)).getLocation();
            String fileName = title.substring(title.lastIndexOf('/') + 1);
            FileConnectionWrapper file = new FileConnectionWrapper(prefix + fileName + ".png");
            if (!file.exists2())
                file.create2();
            OutputStream dataOut = file.openOutputStream2();
            dataOut.write(PngEncoder.encode(SaveCallback.getImage(parent).getImage(), false));
            dataOut.flush();
            BoundedBuffer.close(dataOut);
            BoundedBuffer.close(file);
        } catch (IOException io) {
            io.printStackTrace();
            Shell.log(PlatformInfo.getString(31));
        } catch (SecurityException se) {
            Shell.log(PlatformInfo.getString(32));
        } catch (Exception e) {
            Shell.log(PlatformInfo.getString(33));
        } catch (OutOfMemoryError e) {
            Shell.clear();
        }
    }

}
