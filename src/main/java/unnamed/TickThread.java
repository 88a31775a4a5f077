package unnamed;

import java.util.Vector;

/**
 * A thread that is started when this class is loaded.
 * <p>
 * It is used to poll {@link TimedTask TimedTasks} every 100 ms.
 * </p>
 */
public final class TickThread extends Thread {
    private static final Object lock = new Object();

    private final Vector tasks = new Vector();

    private static final TickThread instance;

    static {
        // Started when the class loads, so the first register call starts polling.
        instance = new TickThread();
        instance.start();
    }

    /**
     * Registers the given {@link TimedTask} instance.
     *
     * @param task the task to poll
     */
    public static void register(TimedTask task) {
        // Registering a task twice is ignored.
        synchronized (lock) {
            if (instance.tasks.contains(task)) {
                return;
            }
            instance.tasks.addElement(task);
        }
    }

    /**
     * Un-registers the given {@link TimedTask} instance.
     *
     * @param task the task to remove
     */
    public static void unregister(TimedTask task) {
        synchronized (lock) {
            instance.tasks.removeElement(task);
        }
    }

    /**
     * @see java.lang.Thread#run()
     */
    public final void run() {
        int delay = 100;
        while (true) {
            try {
                // An interrupt only shortens this sleep.
                Thread.sleep(delay);
            } catch (InterruptedException e) {
            }

            boolean needsRepaint = false;
            // onInterval runs with lock held. Register and unregister from other threads wait
            // until the round ends.
            synchronized (lock) {
                // Walks backwards so that removing element i does not skip the next task.
                for (int i = tasks.size() - 1; i >= 0; i--) {
                    TimedTask task = (TimedTask) tasks.elementAt(i);
                    if (task.isFinished()) {
                        // A finished task is dropped without a final poll.
                        tasks.removeElementAt(i);
                    } else {
                        needsRepaint |= task.poll();
                    }

                }
            }
            // All tasks of a round share one repaint request.
            if (needsRepaint) {
                ScreenCanvas.requestRepaint();
            }
        }
    }
}
