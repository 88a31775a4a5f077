package unnamed;

/**
 * A unit of work run by a {@link TaskThread} or by the host ({@link AppHost#postTask}).
 */
public interface Task {

    /**
     * Runs on whichever thread took the task; nothing is returned.
     */
    void run();

}
