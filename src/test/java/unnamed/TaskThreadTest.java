/*
 * Tests TaskThread's queue on its own worker thread. The test holds gate while it queues, so the
 * first task blocks and the rest all wait in the queue. It then checks that priority tasks ran
 * ahead of normal ones, and that a throwing task was logged once without stopping the tasks after
 * it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.Test;

public class TaskThreadTest {

    private static final class Step implements Task {
        private final Vector done;
        private final String name;
        private final Object gate;

        Step(Vector done, String name, Object gate) {
            this.done = done;
            this.name = name;
            this.gate = gate;
        }

        public void run() {
            if (gate != null) {
                // The empty block only waits until the test releases the gate's monitor.
                synchronized (gate) {
                    // held by the test until everything is queued
                }
            }
            if (name.equals("fail")) {
                throw new IllegalStateException("fail");
            }
            done.addElement(name);
        }
    }

    private static final class LogShell extends Shell {
        /**
         * shell is never passed to TaskThread, so the final assertions rely on the thread's log
         * message reaching this instance through Shell itself.
         */
        final Vector logged = new Vector();

        protected void onOutOfMemory() {
        }

        protected void onLog(String s) {
            logged.addElement(s);
        }

        public int getTimeZoneOffset() {
            return 0;
        }

        public boolean isEnabled() {
            return true;
        }

        public String lookupText(int i) {
            return null;
        }
    }

    @Test
    public void runsQueuedTasksInOrderPriorityOnesAheadOfQueuedAndSurvivesFailures() throws Exception {
        LogShell shell = new LogShell();
        Vector done = new Vector();
        Object gate = new Object();
        TaskThread thread = new TaskThread("test");
        synchronized (gate) {
            thread.enqueue(new Step(done, "first", gate));
            Thread.sleep(100); // "first" is running and blocked on the gate
            thread.enqueue(new Step(done, "a", null));
            thread.enqueue(new Step(done, "fail", null));
            thread.enqueue(new Step(done, "b", null));
            // Queued after a, fail and b, but expected to run right after first.
            thread.enqueuePriority(new Step(done, "p1", null));
            thread.enqueuePriority(new Step(done, "p2", null));
        }
        // Gives up after five seconds, so a thread that hangs fails the order check and does not
        // stall the build.
        long end = System.currentTimeMillis() + 5000;
        while (thread.hasTasks() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // fail is missing because it threw, and b still ran after it.
        assertEquals("[first, p1, p2, a, b]", done.toString());
        assertEquals(1, shell.logged.size());
        // The log line starts with the name given to the thread's constructor.
        assertTrue(((String) shell.logged.elementAt(0)).startsWith("[TT:test] "));
    }
}
