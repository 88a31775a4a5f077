package unnamed;

/**
 * A background task that blocks the UI with a dialog while it runs. The dialog is removed when the
 * task finishes.
 */
public abstract class AbstractAction implements Task {

  /** The dialog that is used to block the user from accessing UI. */
  private final Dialog guard = Dialog.createDefault();

  /** Executes the background task (of current derived sub-type). */
  protected abstract void perform();

  /**
   * Freezes the UI and adds the task to a worker thread. When the task finishes, the UI is unfrozen.
   *
   * @param thread the task queue
   */
  public final void execute(TaskThread thread) {
    // freeze UI and add task to queue
    DisplayManager.show(guard);
    // The dialog is shown before the task is queued, so the UI is already blocked when run()
    // starts on the worker thread.
    thread.enqueuePriority(this);
  }

  public final void run() {
    try {
      // run the task
      perform();
    } finally {
      // Dismissal is in finally so the dialog is removed even when perform() throws; otherwise the
      // UI would stay frozen.
      DisplayManager.dismiss(guard);
    }
  }

}
