/*
 * Receives a freshly loaded note body and stores it before calling startLoad. That order matters
 * because extractText reads the stored text.
 */
package unnamed;

final class ReloadCallback implements ResponseListener {

  private final MessageMenuListener listener;

  ReloadCallback(MessageMenuListener menuListener) {
    listener = menuListener;
  }

  @Override
  public final void onResult(ApiRequest request, Object result) {

    MessageItem.getSource(MessageMenuListener.getItem(listener)).setText(BoundedBuffer.asString(result));
    MessageItem.startLoad(MessageMenuListener.getItem(listener));

  }


}
