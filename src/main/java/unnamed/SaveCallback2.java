package unnamed;

final class SaveCallback2 implements ResponseListener {

  private final int position;
  private final ResponseListener callback;
  private final MessageItem owner;

  SaveCallback2(MessageItem item, int size, ResponseListener listener) {
    owner = item;
    position = size;
    callback = listener;
  }

  public final void onResult(ApiRequest request, Object result) {
    MessageItem.getSource(owner).setText(BoundedBuffer.asString(result));
    DisplayManager.show(new NoteScreen(MessageItem.getSource(owner), position, callback));
  }

}
