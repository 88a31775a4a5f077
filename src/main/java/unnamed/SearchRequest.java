package unnamed;

/** messages.search request */
public final class SearchRequest extends MessagesRequest2
{
    SearchRequest() {
        super("search");
    }

    public final SearchRequest setQuery(String query) {
        return (SearchRequest) putParam("q", query);
    }

    public final SearchRequest setOffset10(int offset) {
        return (SearchRequest) setOffset(offset);
    }

    public final SearchRequest setCount10(int count) {
        return (SearchRequest) setCount(count);
    }
}
