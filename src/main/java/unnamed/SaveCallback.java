/*
 * Holds the viewer and the picture to be saved until the file browser reports a target path, then
 * runs a SaveImageTask for them on the file manager thread.
 */
package unnamed;

final class SaveCallback implements PathListener {

    private final Picture image;
    private final ScrollPanel owner;

    SaveCallback(ScrollPanel owner, Picture image) {
        this.owner = owner;
        this.image = image;
    }

    @Override
    public final void onPathSelected(String targetPath) {
        new SaveImageTask(this, targetPath).execute(FileBrowser.getFileManagerThread());
    }

    static ScrollPanel getOwner(SaveCallback callback) {
        return callback.owner;
    }

    static Picture getImage(SaveCallback callback) {
        return callback.image;
    }

}
