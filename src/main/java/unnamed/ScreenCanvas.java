/*
 * Full-screen canvas that paints a stack of UiScreen layers and routes key and pointer input to
 * the topmost one. Layer changes happen under layerLock and queue a SnapshotUpdateTask and a
 * repaint on the event queue. paint draws only the last published snapshot, under paintLock. Key
 * repeat, long press and fling run as java.util.Timer tasks, and each checks that its layer is
 * still on top. Layer insertion and hiding the canvas cancel all of these tasks.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScreenCanvas extends Canvas {
    /**
     * Lock that protects the layer stack.
     */
    private static final Object layerLock = new Object();
    
    /**
     * Lock object for repainting methods.
     */
    private static final Object paintLock = new Object();
    
    /**
     * One timer thread runs every key repeat, long press and fling task.
     */
    private static final Timer timer = new Timer();
    
    /**
     * List of all active (possibly partially covered) layers, topmost layer(s) first.
     */
    private static final Vector layers = new Vector();
    
    private static final ScreenCanvas instance = new ScreenCanvas();
    
    /**
     * Queue for snapshot rebuilds, repaints and RemoveLayerTask checks.
     */
    private static final TaskThread eventQueue = new TaskThread("windowManager");
    private static final Task repaintTask = new RepaintTask();
    
    /**
     * The topmost, fully visible layer.
     */
    private static UiScreen topLayer;
    
    /**
     * All visible layers from top to bottom.
     */
    private static UiScreen[] layerSnapshot;
    
    /**
     * Backbuffer Image for double buffering.
     */
    private Image backBuffer;
    
    /**
     * Size when the canvas was last hidden or resized; sizeChanged does nothing when the reported
     * size matches it.
     */
    private int cachedWidth;
    private int cachedHeight;

    private static final Runnable keyRepeatRunnable = new KeyRepeatRunnable();

    /**
     * Key code set by a KeyRepeatTask run. It stays 0 until the held key has repeated at least
     * once, and release resets it.
     */
    private static int repeatedKey = 0;
    /**
     * Set by a press and cleared on release, so a release without a matching press dispatches
     * nothing.
     */
    private static boolean keyHeld = false;
    private static TimerTask keyRepeatTask;
    /**
     * Press of the current gesture; null once it is released or taken by a long press.
     */
    private static PointerEvent pressEvent;
    /**
     * Latest drag, chained to the previous drag or to the press; null between gestures.
     */
    private static PointerEvent dragEvent;
    /**
     * Set once the pointer moves more than 20 px from the press on either axis.
     */
    private static boolean dragged;
    private static TimerTask longPressTask;
    private static TimerTask flingTask;
    
    public static ScreenCanvas getInstance()
    {
        return instance;
    }
    
    public ScreenCanvas()
    {
        super();
        
        setFullScreenMode(true);
    }
    
    /**
     * @see javax.microedition.lcdui.Canvas#showNotify()
     */
    protected final void showNotify()
    {
        // Sets full-screen mode again and invalidates every layer each time the canvas is shown.
        setFullScreenMode(true);
        if (topLayer != null)
        {
            topLayer.setActive(true);
        }
        updateLayers();
    }
    
    /**
     * @see javax.microedition.lcdui.Canvas#hideNotify()
     */
    protected final void hideNotify()
    {
        // Caching the size here lets sizeChanged ignore a same-size notice when the canvas comes
        // back.
        cachedHeight = getHeight();
        cachedWidth  = getWidth();
        
        if (topLayer != null)
        {
            topLayer.setActive(false);
        }
        // Stops pending repeat, long press and fling so none fires while hidden.
        cancelAll();
    }

    /**
     * @see javax.microedition.lcdui.Canvas#sizeChanged(int, int)
     */
    protected final void sizeChanged(int w, int h)
    {
        if (cachedWidth == w && cachedHeight == h)
        {
            return;
        }
        
        cachedWidth = w;
        cachedHeight = h;
        backBuffer = null;  // made again at the new size
        
        updateLayers();
    }
    
    /**
     * Calls invalidate on all layers.
     */
    private static void updateLayers()
    {
        synchronized (layerLock)
        {
            // Walks from the bottom layer up to the top, since layers are stored top first.
            for (int i = layers.size() - 1; i >= 0; i--)
            {
                ((UiScreen) layers.elementAt(i)).invalidate();
            }
        }
    }

    /**
     * Makes this canvas the current displayable if nothing is shown yet or if forced.
     */
    public static void showOnDisplay(boolean force)
    {
        if (DisplayManager.getCurrent() == null 
        	|| force)
        {
            DisplayManager.setCurrent(instance);
        }
    }
    
    /**
     * Pushes a new layer.
     * 
     * @return The layer directly above the new one, or null.
     */
    public static UiScreen pushLayer(UiScreen newLayer)
    {
        newLayer.invalidate();
        return insertLayer(newLayer, true);
    }
    
    /**
     * Removes the layer if it is present, then places it again. A modal layer goes to index 0; a
     * non-modal one goes just below the leading run of modal layers. With [M1, M2, A], inserting
     * non-modal B gives [M1, M2, B, A] and returns M2. With no leading modal layer it returns
     * null. With refreshDisplay set, the canvas is also put on the display when nothing is
     * current.
     */
    private static UiScreen insertLayer(UiScreen newLayer, boolean refreshDisplay)
    {
        UiScreen topLayerBeforeInsert = null;
        synchronized (layerLock)
        {
            // Pending key repeat, long press and fling tasks belong to the old order, so they are
            // dropped.
            cancelAll();
        
            if (layers.contains(newLayer))
            {
            	layers.removeElement(newLayer);
            }
                    
            int insertIndex = 0;
            if (!newLayer.isModal())
            {
                /*
                 * Append new layer to existing modal layers.
                 */
                for (int i = 0, len = layers.size(); i < len; i++)
                {
                    UiScreen layer = (UiScreen) layers.elementAt(i);
                    if (layer.isModal())
                    {
                        insertIndex = i + 1;
                    }
                    else
                    {
                        break;
                    }
                }
            }
            
            if (insertIndex != 0)
            {
                topLayerBeforeInsert = (UiScreen) layers.elementAt(insertIndex - 1);
            }
            layers.insertElementAt(newLayer, insertIndex);
            // Index 0 is the new top and is activated first. The previous top is deactivated only
            // if the top actually changed, so reinserting the current top keeps it active.
            UiScreen newTopLayer = (UiScreen) layers.elementAt(0);
            newTopLayer.setActive(true);
            // The snapshot rebuild is queued while the lock is held; the repaint is requested
            // after the lock is released.
            scheduleRefresh();
            if (newTopLayer != topLayer)
            {
                if (topLayer != null)
                {
                    topLayer.setActive(false);
                }
                
                topLayer = newTopLayer;
            }
        }
        requestRepaint();
        
        if (refreshDisplay)
        {
            showOnDisplay(false);
        }
        
        return topLayerBeforeInsert;
    }
    
    public static void removeLayer(UiScreen toRemove)
    {
        synchronized (layerLock)
        {
            // The only remaining layer is never removed, so once a layer has been pushed a top
            // layer always exists.
            if (layers.size() == 1)        // Don't remove last layer
            {
                return;
            }
            
            int index = layers.indexOf(toRemove);
            if (index < 0)
            {
                return;
            }
            layers.removeElementAt(index);

            UiScreen topLayerAfterRemove = (UiScreen) layers.elementAt(0);
            topLayerAfterRemove.setActive(true);

            if (index == 0)
            {
                // When the top layer went, reinserting the next one reruns placement, activation
                // and the topLayer update without touching the display.
                insertLayer(topLayerAfterRemove, false);
            }
            else
            {
                scheduleRefresh();
                requestRepaint();
            }
            
            // onRemoved runs while layerLock is still held.
            toRemove.onRemoved();
        }
    }
    

    
    private static void scheduleRefresh()
    {
        // A fresh SnapshotUpdateTask each time, queued with enqueuePriority rather than enqueue.
        eventQueue.enqueuePriority(new SnapshotUpdateTask());
    }
    
    public static UiScreen getTopLayer()
    {
        return topLayer;
    }

    public static void requestRepaint()
    {
         // The same RepaintTask object is queued every time.
         eventQueue.enqueue(repaintTask);
    }

    public static void removeLayerLater(UiScreen layer)
    {
        eventQueue.enqueuePriority(new RemoveLayerTask(layer));
    }

    /**
     * Convenience method.
     */
    public static int getScreenWidth()
    {
        return instance.getWidth();
    }
    
    /**
     * Convenience method.
     */
    public static int getScreenHeight()
    {
        return instance.getHeight();
    }
    
    /**
     * Returns the game action of the key, or 0 if getGameAction() rejects the key code.
     */
    public static int gameActionFor(int keyCode)
    {
        try
        {
            return instance.getGameAction(keyCode);
        }
        catch (IllegalArgumentException e)
        {
            return 0;
        }
    }

    /**
     * Returns the name of the key, or null if getKeyName() rejects the key code.
     */
    public static String keyNameFor(int keyCode)
    {
        try
        {
            return instance.getKeyName(keyCode);
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }
    
    /**
     * @see javax.microedition.lcdui.Canvas#paint(Graphics)
     */
    protected final void paint(Graphics g)
    {
        try {
        	if (null == topLayer || null == layerSnapshot) // the first snapshot is still queued
        	    return;
        	
        	synchronized (paintLock)
        	{
        		// Paint into the backbuffer graphics if we are not double buffered.
        		Graphics target = g;
        		// When the platform double-buffers, the offscreen image is released and the layers
        		// draw straight to g.
        		if (isDoubleBuffered())
        		{
        			backBuffer = null;  // Free Image
        		}
        		else
        		{
        			target = getBackBuffer(g);
        		}

        		GraphicsWrapper wrapper = new GraphicsWrapper(target);
        		// Paints from the last snapshot entry, the lowest visible layer, up to entry 0, so
        		// upper layers cover lower ones.
        		for (int i = layerSnapshot.length - 1; i >= 0; i--)
        		{
        			layerSnapshot[i].paintScreen(wrapper);
        		}

        		// Backbuffer not null if isDoubleBuffered returned false.
        		if (backBuffer != null)
        		{
        			g.drawImage(backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
        		}
        	}
        } catch (Exception ex) {
        	// Exceptions from layer painting are printed and not rethrown.
        	ex.printStackTrace();
        }
    }

    /**
     * Creates the offscreen image at the canvas size on first use. If that throws
     * IllegalArgumentException or OutOfMemoryError, it returns the screen graphics instead, so
     * backBuffer stays null and paint skips the final copy.
     */
    private Graphics getBackBuffer(Graphics backup)
    {
        try
        {
            if (backBuffer == null)
            {
                // Switch double buffering on.
                backBuffer = Image.createImage(instance.getWidth(), instance.getHeight());
            }
            return backBuffer.getGraphics();
        }
        catch (IllegalArgumentException e)
        {
            return backup;
        }
        catch (OutOfMemoryError e)
        {
            return backup;
        }
    }
    
    /**
     * @see javax.microedition.lcdui.Canvas#keyPressed(int)
     */
    protected final void keyPressed(int code)
    {
        handleKey(code, 0);
    }
    
    /**
     * @see javax.microedition.lcdui.Canvas#keyRepeated(int)
     */
    protected final void keyRepeated(int code)
    {
        handleKey(code, 1);
    }

    /**
     * @see javax.microedition.lcdui.Canvas#keyReleased(int)
     */
    protected final void keyReleased(int code)
    {
        handleKey(code, 2);
    }
    
    /**
     * A press starts a timer repeat, and a release sends a press only if no repeat happened.
     * Platform repeats (code 1) match no case and are dropped; repeats come from KeyRepeatTask
     * instead. Example: a key held 700 ms repeats at 500, 575 and 650 ms and sends no press, while
     * a 200 ms tap sends one press on release.
     */
    private static void handleKey(int keyCode, int event)
    {
        if (topLayer == null)
        {
            return;
        }
        
        synchronized (layerLock)
        {
            switch (event)
            {
            case 0: // KEY_PRESSED;
            {
                keyHeld = true;

                // Cancels any repeat still running from an earlier key.
                cancelKeyRepeat();

                // Repeat the key after 500 ms, then every 75 ms.
                keyRepeatTask = new KeyRepeatTask(topLayer, keyCode);
                timer.schedule(keyRepeatTask, 500, 75);
                break;
            }
                
            case 2: // KEY_RELEASED;
                cancelKeyRepeat();
                // If the key was not repeated at all, send keyPressed event.
                if (repeatedKey == 0 && keyHeld)
                {
                    topLayer.dispatchKey(keyCode, 0);
                }
                repeatedKey = 0;
                keyHeld = false;
                topLayer.resetKeyConsumed();
            }
        }
    }
    
    private static void cancelKeyRepeat()
    {
        if (keyRepeatTask != null)
        {
            keyRepeatTask.cancel();
            keyRepeatTask = null;
        }
    }
    
    /**
     * @see javax.microedition.lcdui.Canvas#pointerPressed(int, int)
     */
    protected final void pointerPressed(int x, int y)
    {
        handlePointer(x, y, 0);
    }
    
    /**
     * @see javax.microedition.lcdui.Canvas#pointerDragged(int, int)
     */
    protected final void pointerDragged(int x, int y)
    {
        handlePointer(x, y, 3);
    }
    
    /**
     * @see javax.microedition.lcdui.Canvas#pointerReleased(int, int)
     */
    protected final void pointerReleased(int x, int y)
    {
        handlePointer(x, y, 2);
    }
    
    /**
     * Pointer codes are 0 press, 3 drag and 2 release. Layers receive 0 for a tap, 1 for drag and
     * fling moves, and 2 for a long press.
     */
    private static void handlePointer(int x, int y, int event)
    {
        if (topLayer == null)
        {
            return;
        }
        
        synchronized (layerLock)
        {
            switch (event)
            {
            case 0: // POINTER_PRESSED;
            {
                pressEvent = new PointerEvent(x, y, null);
                // A new press stops any running fling and restarts the 500 ms long-press timer.
                cancelFling();
                
                cancelLongPress();
                longPressTask = new LongPressTask(topLayer);
                timer.schedule(longPressTask, 500);
                dragged = false;
                break;
            }
                
            case 3: // POINTER_DRAGGED;
                if (pressEvent == null)
                {
                    // The press was already handled as a long press
                    break;
                }
                cancelLongPress();
                
                dragEvent = new PointerEvent(x, y, dragEvent == null ? pressEvent : dragEvent);
                topLayer.dispatchPointerEvent(dragEvent, 1);
                // |= keeps the flag once set, so moving back near the start still counts as a
                // drag. From a press at (10, 10) to (35, 12) is 25 px on x, over the 20 px limit.
                dragged |=
                    Math.abs(pressEvent.x - dragEvent.x) > 20 || 
                    Math.abs(pressEvent.y - dragEvent.y) > 20;
                break;
                
            case 2: // POINTER_RELEASED
                if (pressEvent != null)
                {
                    cancelLongPress();
                    if (dragEvent != null && dragged)
                    {
                        // Fling!
                        if (dragEvent != null)
                        {
			                cancelFling();
			                
			                // Time of the last drag step in 10 ms units, plus one: a 40 ms gap
			                // gives 40/10 + 1 = 5, and any gap under 10 ms still gives 1 for
			                // FlingTask's division.
			                int steps = (int) (dragEvent.time - dragEvent.previous.time) / 10 + 1;
			                flingTask = new FlingTask(steps, topLayer);
			                // Runs at once, then every 50 ms, until FlingTask, a new press or a
			                // layer change cancels it.
			                timer.schedule(flingTask, 0, 50);
                        }
                    }
                    else
                    {
                        // A release with no drag and no long press is delivered as a tap at the
                        // original press position.
                        topLayer.dispatchPointerEvent(pressEvent, 0);
                    }
                    dragged = false;
                    pressEvent = null;
                }
                // Cleared even when a long press took the gesture, so the next gesture chains from
                // its own press.
                dragEvent = null;
                break;
            }
        }
    }

    private static void cancelLongPress()
    {
        if (longPressTask != null)
        {
            longPressTask.cancel();
            longPressTask = null;
        }
    }
    
    private static void cancelAll()
    {
        cancelLongPress();
        cancelKeyRepeat();
        cancelFling();
    }

    private static void cancelFling()
    {
        if (flingTask != null)
        {
            flingTask.cancel();
            flingTask = null;
        }
    }

    static Vector getLayers() {
        return layers;
    }

    static Object getPaintLock() {
        return paintLock;
    }

    static Object getLayerLock() {
        return layerLock;
    }

    static UiScreen[] setLayerSnapshot(UiScreen[] snapshot) {
        return layerSnapshot = snapshot;
    }

    static UiScreen[] getLayerSnapshot() {
        return layerSnapshot;
    }

    static TimerTask getKeyRepeatTask() {
        return keyRepeatTask;
    }

    static int getRepeatedKey() {
        return repeatedKey;
    }

    static int setRepeatedKey(int keyCode) {
        return repeatedKey = keyCode;
    }

    static Runnable getKeyRepeatRunnable() {
        return keyRepeatRunnable;
    }

    static PointerEvent getPressEvent() {
        return pressEvent;
    }

    /**
     * Ignores its argument and always returns null.
     */
    static PointerEvent clearPressEvent(PointerEvent event) {
        pressEvent = null;
        return null;
    }

    static PointerEvent getDragEvent() {
        return dragEvent;
    }

    static void stopFling() {
        cancelFling();
    }
}
