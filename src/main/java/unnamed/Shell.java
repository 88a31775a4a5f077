/*
 * Holds one process-wide Shell instance. Each constructor call replaces the stored instance, and
 * the static helpers forward out-of-memory reports, logging and text lookups to it.
 */
package unnamed;

public abstract class Shell {

  public static void reportOutOfMemory() {
    shell.onOutOfMemory();
  }

  public static void log(String s) {
    shell.onLog(s);
  }

  public static Shell current() {
    return shell;
  }

  public static String getText(int index) {
    return shell.lookupText(index);
  }

  protected abstract void onOutOfMemory();

  protected abstract void onLog(String s);

  public abstract int getTimeZoneOffset();

  public abstract boolean isEnabled();

  public abstract String lookupText(int i);

  private static Shell shell;

  /**
   * A subclass must be constructed before any static helper is used, because shell starts out
   * null.
   */
  protected Shell() {
    shell = this;
  }

}
