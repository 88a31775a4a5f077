/*
 * Builds request URLs from a base string plus its own QueryParams. append and replace change the
 * base in place, addParams extends the query, and toFullString joins the two parts.
 */
package unnamed;

public final class Url {
    private String base;
    private final QueryParams query;

    public Url(String url) {
        this(url, null);
    }

    public Url(Url other) {
        this(other.base, other.query);
    }

    public Url(String url, QueryParams params) {
        this.base = url;
        // Each Url constructs its own QueryParams object instead of keeping the one passed in.
        this.query = params == null ? new QueryParams(null, null) : new QueryParams(params);
    }

    public final String toFullString() {
        StringBuffer result = new StringBuffer(base);
        String queryString = query.toString();
        // When the base has no '?', one is inserted and the first character of the query text is
        // dropped. Base "p" with query text "&a=1" becomes "p?a=1". A base that already has '?'
        // gets the query text as it is.
        if (base.indexOf('?') < 0 && queryString.length() > 0) {
            result.append('?');
            queryString = queryString.substring(1);
        }
        result.append(queryString);
        return result.toString();
    }

    public final String getBase() {
        return base;
    }

    public final String getPath() {
        int i = base.indexOf('?');
        if (i >= 0) {
            return base.substring(0, i);
        }
        return base;
    }

    public final String[] getQueryParts() {
        String[] parts;
        int queryIndex = base.indexOf('?');
        // A '?' at index 0 yields no base parts, unlike getPath, which tests for an index of 0 or
        // more.
        if (queryIndex > 0) {
            String queryString = base.substring(queryIndex + 1);
            parts = RecordStoreWrapper.split(queryString, '&');
        } else {
            parts = new String[0];
        }
        String[] result = new String[parts.length + query.size()];
        int j = 0;
        // Parts come out in reverse order, base parts before query pairs: base "p?a=1&b=2" with
        // query pair c=3 gives ["b=2", "a=1", "c=3"].
        for (int i = parts.length - 1; i >= 0; i--) {
            result[j++] = parts[i];
        }
        for (int i = query.size() - 1; i >= 0; i--) {
            result[j++] = query.getPair(i);
        }
        return result;
    }

    public final QueryParams getQuery() {
        return query;
    }

    public final void replace(String target, String replacement) {
        base = RecordStoreWrapper.replaceAll(base, target, replacement, false);
    }

    public final boolean startsWith(String prefix) {
        return base.startsWith(prefix);
    }

    public final Url append(String part) {
        base = new StringBuffer().append(base).append(part).toString();
        return this;
    }

    public final Url append(int i) {
        return append(String.valueOf(i));
    }

    public final Url addParams(QueryParams params) {
        query.addAll(params);
        return this;
    }

    public final boolean equals(Object obj) {
        // A Url equals a String or another Url with the same full text.
        if (obj instanceof String) {
            return toFullString().equals(obj);
        }
        if (obj instanceof Url) {
            Url other = (Url) obj;
            return other.toFullString().equals(toFullString());
        }
        return super.equals(obj);
    }
}
