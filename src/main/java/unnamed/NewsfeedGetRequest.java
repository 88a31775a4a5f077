package unnamed;

/** newsfeed.get request */
public class NewsfeedGetRequest extends ApiRequest3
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

    public NewsfeedGetRequest setOffset11( int offset ) {
        return (NewsfeedGetRequest) setCount( offset );
    }

    public NewsfeedGetRequest setStartTime( int startTime ) {
        return (NewsfeedGetRequest) putParam( "start_time", startTime );
    }

    public NewsfeedGetRequest setMaxPhotos( int maxPhotos ) {
        return (NewsfeedGetRequest) putParam( "max_photos", maxPhotos );
    }
}
