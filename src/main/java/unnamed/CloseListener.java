package unnamed;

/**
 * Closes the emoji picker on its soft key.
 */
final class CloseListener implements ResultHandler {

  public final void onResult(UiScreen screen, ResultCode result) {
    DisplayManager.dismiss(screen);
  }
}
