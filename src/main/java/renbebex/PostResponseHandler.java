/*
 * Response listener that records a newly created post in NewsList when option 22 is on. The post
 * is stored under an id joining the chat id and the returned post_id.
 */
package renbebex;

import java.util.Hashtable;

import unnamed.BoundedBuffer;
import unnamed.NewsList;
import unnamed.ApiRequest;
import unnamed.ResponseListener;

final class PostResponseHandler
    implements ResponseListener
{
    private final int chatId;

    PostResponseHandler(final PostSendAction action, final int chatId) {
        this.chatId = chatId;
    }

    public final void onResult(ApiRequest source, Object result) {
        // If the result cannot be turned into a hashtable, the null skips everything below.
        final Hashtable ht = BoundedBuffer.toHashtable(result);

        if (OptionStore.getBool(22) && ht != null) {
            if (ht.containsKey("post_id")) {
                // For chat id 5 and post_id 42, the stored id is "5_42".
                NewsList.addNews(chatId + "_" + ht.get("post_id"));
            }
        }
    }
}
