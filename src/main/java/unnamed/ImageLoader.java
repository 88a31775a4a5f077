/*
 * Loads pictures, scales them to suit the screen, and fetches remote images over HTTP on
 * background threads. A local path is read as a resource. Each loadAsync call starts a thread, but
 * a request for a URL that is already being fetched joins that fetch through the pending table,
 * and at most two fetches run at once. Downloaded bytes go into a size-bounded cache kept in
 * least-recently-used order and shared by all threads under lock. Results are handed to waiting
 * RemoteImage objects through setPicture, and a failed fetch hands them a placeholder picture.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public final class ImageLoader implements Runnable {

    private static final Object lock = new Object();
    /**
     * Parallel vectors: index i of each belongs to one URL, least recently used first, and
     * cacheSize is the sum of the stored array lengths.
     */
    private static final Vector cacheKeys = new Vector();
    private static final Vector cacheData = new Vector();
    private static int cacheSize = 0;

    private static final Hashtable pending = new Hashtable();
    private static int activeLoads = 0;

    public static Picture load(String resourcePath) throws IOException {
        return loadScaled(resourcePath, true);
    }

    public static Picture load(String resourcePath, boolean keepSize) throws IOException {
        return loadScaled(resourcePath, keepSize);
    }

    public static Picture loadScaled(String resourcePath, boolean keepSize) throws IOException {
        return scale(Picture.loadImage(resourcePath), keepSize, false);
    }

    private static Picture scale(Picture image, boolean keepSize, boolean disableBonus) {
        if (image == null)
            return null;

        int maxLevel = 3;
        int defaultHeight = 540;
        int level;

        if (keepSize)
            level = 1;
        else {
            // The factor comes from the shorter screen side against 540 and is kept within 1 to 3:
            // a 240-pixel side gives 2, 176 gives 3, and 271 or more gives 1.
            level = Math.min(ScreenCanvas.getScreenHeight(), ScreenCanvas.getScreenWidth()); // current dimension
            level = defaultHeight / level;
            level = Math.max(level, 1);
            level = Math.min(level, maxLevel);
        }

        if (level > 1) {
            // Rescaled by 10 over the platform mode, so a mode of 10 keeps the factor and a mode
            // of 5 doubles it.
            level = level * 10 / PlatformInfo.getInstance().getMode();
        }

        int originalHeight = image.getHeight();

        // A factor above 2 that doesn't divide the height is lowered once: height 32 turns factor
        // 3 into 2, while height 40 keeps factor 4.
        if (level > 2 && originalHeight % level != 0)
            level--;

        int minHeight = 10;
        // Keeps the result at least 10 pixels high: 16 pixels with factor 2 would give 8, so the
        // factor drops to 1 and the image stays full size.
        while (level > 1 && originalHeight / level < minHeight)
            level--;

        return level > 1 && PlatformInfo.getInstance().scalesImages() ? scaleImage(image, level) : image;
    }

    private static Picture scaleImage(Picture image, int level) {
        try {
            return Picture.downscale(image, level);
        } catch (OutOfMemoryError e) {
            Shell.reportOutOfMemory();
        }
        return image;
    }

    public static void loadAsync(RemoteImage target) {
        new Thread(new ImageLoader(target)).start();
    }

    /**
     * The platform limit is in kilobytes, and shifting by 10 turns it into bytes, so 64 becomes
     * 65536. A limit of 0 empties the cache and stores nothing, a negative limit stores without
     * trimming, and an array bigger than a positive limit is not stored.
     */
    private static void cachePut(String url, byte[] data) {
        synchronized (lock) {
            int datalen = data.length;
            int maxSize = PlatformInfo.getInstance().getImageCacheSizeKb() << 10;

            if (maxSize == 0) {
                cacheKeys.removeAllElements();
                cacheData.removeAllElements();
                cacheSize = 0;
                return;
            }

            // The new array is counted before trimming, so old entries are evicted to make room
            // for it: limit 1000, 700 stored and 500 new gives 1200, and dropping a 400-byte entry
            // leaves 800.
            cacheSize += datalen;

            if (maxSize > 0) {
                if (datalen > maxSize) {
                    cacheSize -= datalen;
                    return;
                }
                trimCache(maxSize);
            }
            cacheKeys.addElement(url);
            cacheData.addElement(data);
        }
    }

    /**
     * A hit moves the entry to the end of both vectors, so it is evicted last.
     */
    private static byte[] cacheGet(String url) {
        int idx;
        synchronized (lock) {
            if ((idx = cacheKeys.indexOf(url)) < 0)
                return null;

            byte[] data = (byte[]) cacheData.elementAt(idx);
            cacheKeys.removeElementAt(idx);
            cacheKeys.insertElementAt(url, cacheKeys.size());
            cacheData.removeElementAt(idx);
            cacheData.insertElementAt(data, cacheData.size());
            return data;
        }
    }

    /**
     * Drops least recently used entries until the total fits, and the caller must hold lock; with
     * a negative limit the empty check stops the loop once the cache is empty.
     */
    private static void trimCache(int maxSize) {
        while (cacheSize > maxSize) {
            if (cacheKeys.isEmpty())
                break;
            cacheSize -= ((byte[]) cacheData.elementAt(0)).length;
            cacheKeys.removeElementAt(0);
            cacheData.removeElementAt(0);
        }
    }

    public static void clearCache() {
        synchronized (lock) {
            trimCache(PlatformInfo.getInstance().getImageCacheSizeKb() << 10);
        }
    }

    /**
     * Reserves one of two download slots; each true result is matched by the decrement in run's
     * finally block.
     */
    private static boolean startLoad() {
        synchronized (lock) {
            if (activeLoads >= 2)
                return false;
            activeLoads++;
            return true;
        }
    }

    private RemoteImage callback;

    private ImageLoader(RemoteImage callback) {
        this.callback = callback;
    }

    public final void run() {
        InputStream is = null;
        HttpConnection hc = null;
        try {
            String url = callback.getLocation();
            boolean isURL = url.indexOf("http://") == 0;
            if (isURL) {
                boolean forceFresh = callback.isForceFresh();
                if (PlatformInfo.getInstance().loadsImages() || forceFresh) {
                    url = callback.getLocation();
                    PendingLoad load;
                    // A fetch of this URL is already running, so this image joins its waiters and
                    // the thread ends without taking a slot.
                    synchronized (pending) {
                        PendingLoad running = (PendingLoad) pending.get(url);
                        if (running != null) {
                            PendingLoad.getWaiters(running).addElement(callback);
                            return;
                        }
                        pending.put(url, load = new PendingLoad(callback));
                    }

                    while (!startLoad())
                        try {
                            Thread.sleep(250L);
                        } catch (InterruptedException ignored) {
                        }

                    byte imageData[];
                    try {
                        if ((imageData = cacheGet(url)) == null) {
                            hc = (HttpConnection) Connector.open(url, Connector.READ, true);
                            hc.setRequestMethod("GET");
                            // Each header adds 2 plus the key and value lengths, so Content-Type:
                            // image/png adds 23 to si.
                            int si = 0;
                            int idx = 0;

                            String key;
                            while ((key = hc.getHeaderFieldKey(idx)) != null) {
                                si += 2 + key.length() + hc.getHeaderField(idx++).length();
                            }
                            int sl = 0;
                            imageData = BoundedBuffer.readBytes(is = hc.openInputStream());
                            sl += url.length() - 7;
                            int ss = 0;
                            ss += 17 + sl + 8 + 3 + 2 + 500 + imageData.length;
                            RatingAverager.add(si + ss);
                            if (!forceFresh) cachePut(url, imageData);
                        } else
                            try {
                                Thread.sleep(350L);
                            } catch (InterruptedException ignored) {
                            }
                        // Removal and delivery share the pending lock, so no image can join this
                        // fetch once delivery starts; a later request starts a new fetch.
                        synchronized (pending) {
                            pending.remove(url);
                            PendingLoad.deliver(load, Picture.wrap(Image.createImage(imageData, 0, imageData.length)));
                        }

                    } catch (Exception e) {
                        // Any failure waits a second and then gives the waiters the bundled
                        // placeholder.
                        try {
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException ignored) {
                            }
                            synchronized (pending) {
                                pending.remove(url);
                                PendingLoad.deliver(load, Picture.loadImage("/miqui/m_null.png"));
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    } finally {
                        BoundedBuffer.close(is);
                        BoundedBuffer.close(hc);
                        synchronized (lock) {
                            activeLoads--;
                        }
                    }
                } else if (callback.getPicture() == null)
                    try {
                        // Image loading is off: after a second, an image with no picture gets a
                        // different placeholder, and one that already has a picture keeps it.
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException ignored) {
                        }
                        callback.setPicture(Picture.loadImage("/miqui/mq_null.png"), true);
                    } catch (IOException ignored) {
                    }
            } else {
                try {
                    // load(String) passes keepSize true, so local resources are not scaled.
                    callback.setPicture(load(callback.getLocation()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (OutOfMemoryError oome) {
            Shell.reportOutOfMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
