/*
 * Newsfeed call that prefixes the given name with "newsfeed." before passing it on, so the
 * no-argument constructor yields "newsfeed.get". Its setters put source_ids, filters, start_time
 * and max_photos or reuse the inherited count, each returning this type so calls chain.
 */
package unnamed;

/** newsfeed.get request */
public class NewsfeedGetRequest extends ApiCall
{
    public NewsfeedGetRequest(String name) {
        super("newsfeed." + name);
    }

    NewsfeedGetRequest() {
        this("get");
    }

    public NewsfeedGetRequest setSourceIds( String sourceIds ) {
        return (NewsfeedGetRequest) putParam( "source_ids", sourceIds );
    }

    public NewsfeedGetRequest setFilters( String filters ) {
        return (NewsfeedGetRequest) putParam( "filters", filters );
    }

    public NewsfeedGetRequest withCount( int count ) {
        return (NewsfeedGetRequest) setCount( count );
    }

    public NewsfeedGetRequest setStartTime( int startTime ) {
        return (NewsfeedGetRequest) putParam( "start_time", startTime );
    }

    public NewsfeedGetRequest setMaxPhotos( int maxPhotos ) {
        return (NewsfeedGetRequest) putParam( "max_photos", maxPhotos );
    }
}
