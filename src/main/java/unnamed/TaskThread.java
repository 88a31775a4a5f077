package unnamed;

import java.util.Vector;

/**
 * Worker that runs queued tasks one at a time from the head. A task that throws is logged and
 * still removed, so the queue keeps moving.
 */
public final class TaskThread extends Thread {
    /**
     * Monitor guarding access to the task queue.
     */
    private final Object lock = new Object();

    /**
     * Helps to wake up blocking thread.
     */
    private final Signal signal = new Signal();
    /**
     * Все задачи
     */
    private final Vector tasks = new Vector();
    private volatile boolean running;

    private final String name;

    /**
     * Starts the thread and polls every 10 ms until run() sets running. It returns only once the
     * worker loop is live.
     */
    public TaskThread(final String name) {
        super();
        this.name = name;
        running = false;
        // Priority 3 is below Thread.NORM_PRIORITY, which is 5.
        this.setPriority(3);
        this.start();
        for (; !running; ) {
            try {
                Thread.sleep(10);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean hasTasks() {
        return !tasks.isEmpty();
    }

    /**
     * Постановка в очередь на выполнение, в конец всех вызовов
     */
    public void enqueue(final Task task) {
        submit(task, false, true);
    }

    /**
     * Постановка в очередь на выполнение, перед кэшированными вызовами в конце очереди
     */
    public void enqueuePriority(final Task task) {
        submit(task, false, false);
    }

    /**
     * @param method Метод для выполнения
     * @param wait   Ждать, выполнится ли, или же вернуть управление сразу
     */
    private void submit(final Task task, final boolean wait, boolean safe) {
        int i;
        //создаем запрос
        final PendingCall call = new PendingCall(task, safe);
        // Regular tasks go to the tail. Priority tasks go right after the last non-cached call,
        // ahead of the cached ones at the end. Example: in [A, B, c1, c2] with c cached, the new
        // task lands at index 2.
        if (safe) {
            //если запрос "безопасный", то просто добавляем в очередь
            tasks.addElement(call);
        } else {
            //если "небезопасный", то ищем ему место после последнего некэшированного
            synchronized (lock) {
                i = tasks.size() - 1;
                while (i >= 0) {
                    if (!PendingCall.isCached((PendingCall) tasks.elementAt(i))) {
                        break;
                    }
                    i--;
                }
                //и вставляем...
                tasks.insertElementAt(call, i + 1);
            }
        }
        // Wakes the worker if it is waiting for work.
        signal.notifyWaiters();
        // With wait, polls every 50 ms until the call has left the queue.
        if (wait) {
            while (tasks.contains(call)) {
                try {
                    Thread.sleep(50);
                } catch (final InterruptedException e) {
                    //ну и фигня
                }
            }
        }
    }

    public final void run() {
        running = true;
        while (running) {
            if (!runPending()) {
                // With nothing run, the worker waits up to a second or until signalled.
                signal.waitFor(1000);
            }
        }
    }

    private boolean runPending() {
        PendingCall call;
        boolean result = false;
        while (!tasks.isEmpty()) {
            synchronized (lock) {
                // The head stays queued while it runs and is removed by identity afterwards, so
                // hasTasks is true during execution.
                call = (PendingCall) tasks.elementAt(0);
            }
            try {
                PendingCall.getTask(call).run();
            } catch (final Exception e) {
                e.printStackTrace();
                Shell.log("[TT:" + name + "] " +
                        e.toString() + ": " + e.getMessage());
            } catch (final OutOfMemoryError e) {
                e.printStackTrace();
                Shell.reportOutOfMemory();
            } catch (final Throwable e) {
                e.printStackTrace();
                Shell.log("[TT:" + name + "]" +
                        e.toString() + ": " + e.getMessage());
            }
            synchronized (lock) {
                tasks.removeElement(call);
                result = true;
            }
        }
        return result;
    }

    public String toString() {
        return "TaskThread{" +
                "name=" + name +
                '}';
    }
}
