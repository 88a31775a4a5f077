package unnamed;

import java.util.Vector;

import renbebex.Renbebex;
import renbebex.OptionStore;

public final class ListRequest extends BufferedRequest {
    private final int mode;
    private final User owner;

    public ListRequest(int id, int type) {
        super(id, null, id + "_", -6 == type || OptionStore.getBool(25));
        this.mode = type;
        this.owner = null;
    }

    public boolean isCurrent() {
        return super.isCurrent();
    }

    protected void start() {
        Renbebex.getVK().getPhotoIds(this, id, mode);
    }

    protected void onText(String params) {
        Renbebex.getVK().getPhotosById(this, params);
    }

    protected void onLoaded(Vector data, int total) {
        listener.onResult(new ResultPage(total, Photo.parsePhotos(data)));
    }
}
