/*
 * Receives a fetched note body and stores it on the note, so later openings skip the fetch. It
 * then opens a NoteScreen with the saved mode and listener.
 */
package unnamed;

final class NoteEditorCallback implements ResponseListener {

  private final int editorMode;
  private final ResponseListener callback;
  private final MessageItem owner;

  NoteEditorCallback(MessageItem item, int mode, ResponseListener listener) {
    owner = item;
    editorMode = mode;
    callback = listener;
  }

  public final void onResult(ApiRequest request, Object result) {
    MessageItem.getSource(owner).setText(BoundedBuffer.asString(result));
    DisplayManager.show(new NoteScreen(MessageItem.getSource(owner), editorMode, callback));
  }

}
