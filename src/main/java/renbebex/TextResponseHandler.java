/*
 * Response listener that opens a text box prefilled with the "text" field of a hashtable result.
 * The edited text is then passed to the stored callback, and any other kind of result is ignored.
 */
package renbebex;

import java.util.Hashtable;

import unnamed.TextBoxScreen;
import unnamed.ResultCallback;
import unnamed.ApiRequest;
import unnamed.ResponseListener;

final class TextResponseHandler
    implements ResponseListener
{
    private final ResultCallback listener;

    TextResponseHandler(final ResultCallback listener) {
        this.listener = listener;
    }

    public final void onResult(final ApiRequest source, final Object result) {
        if (result instanceof Hashtable) {
            final Hashtable ht = (Hashtable) result;

            // A missing "text" key gives a null initial text.
            TextBoxScreen.show(
                140,
                0,
                (String) ht.get("text"),
                listener
            );
        }
    }
}
