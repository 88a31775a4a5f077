/*
 * search call on the message base that puts the query under q and re-exposes offset and count, so
 * chains keep this type.
 */
package unnamed;

/** messages.search request */
public final class SearchRequest extends MessagesBaseRequest
{
    SearchRequest() {
        super("search");
    }

    public final SearchRequest setQuery(String query) {
        return (SearchRequest) putParam("q", query);
    }

    public final SearchRequest withOffset(int offset) {
        return (SearchRequest) setOffset(offset);
    }

    public final SearchRequest withCount(int count) {
        return (SearchRequest) setCount(count);
    }
}
