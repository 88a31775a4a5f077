/*
 * Writes the picture held by a SaveCallback to a PNG file under the chosen path. The file name is
 * the last segment of the viewed image's location plus .png, and the file is created if absent.
 * Each kind of error becomes a logged message, and the stream and file are closed in the finally
 * block.
 */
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
        FileConnectionWrapper file = null;
        OutputStream dataOut = null;
        try {
            String location = ScrollPanel.getSource(SaveCallback.getOwner(parent)).getLocation();
            String fileName = location.substring(location.lastIndexOf('/') + 1);
            file = new FileConnectionWrapper(prefix + fileName + ".png");
            if (!file.exists())
                file.create();
            dataOut = file.openOutputStream();
            dataOut.write(PngEncoder.encode(SaveCallback.getImage(parent).getImage(), false));
            dataOut.flush();
        } catch (IOException io) {
            io.printStackTrace();
            Shell.log(PlatformInfo.getString(31));
        } catch (SecurityException se) {
            Shell.log(PlatformInfo.getString(32));
        } catch (Exception e) {
            Shell.log(PlatformInfo.getString(33));
        } catch (OutOfMemoryError e) {
            Shell.reportOutOfMemory();
        } finally {
            BoundedBuffer.close(dataOut);
            BoundedBuffer.close(file);
        }
    }

}
